/*
 * Dialog-styled screen that lists the adaptive payment parts of the saved receipt. initViews sets
 * up the toolbar with an up arrow and gives the list a linear layout manager, then asks the
 * presenter to load. The presenter calls back showReceipt, which attaches a new ReceiptAdapter.
 * The up arrow behaves like back.
 */
package uz.paycom.merchantcabinet.ui.receipt.adaptive

import android.view.MenuItem

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_receipt_adaptive.*

import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter

class ReceiptAdaptiveActivity :
    BaseDialogWithPresenter<ReceiptAdaptiveView, ReceiptAdaptivePresenter>(), ReceiptAdaptiveView {

    override val layoutId: Int = R.layout.activity_receipt_adaptive

    override fun injectDependencies(component: ActivityComponent) {
        component.injectReceiptAdaptive(this)
    }

    override fun initViews() {
        setSupportActionBar(receipt_adaptive_toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.receipts_adaptive_payment)
        }
        receipt_adaptive_recycle.layoutManager = LinearLayoutManager(this)
        receipt_adaptive_recycle.setHasFixedSize(true)
        // Loading starts after the layout manager is set, so the list is ready when the adapter
        // arrives.
        presenter.loadReceipt()
    }

    override fun showReceipt(receipt: ReceiptsResult) {
        receipt_adaptive_recycle.adapter = ReceiptAdapter(receipt)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
