/*
 * Shows the result screen after a bill payment and lets the user print the payment's receipt.
 * initViews reads the intent extras once to pick the labels and icon, and wires the three buttons.
 * The receipt button passes the stored receipt id to the presenter, which later calls back
 * printReceipt or showError. Printing uses the platform print framework on KitKat and later, and
 * otherwise renders a bitmap for PrintHelper.
 */
package uz.paycom.merchantcabinet.ui.billResult

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.print.PrintManager
import androidx.core.content.ContextCompat
import androidx.print.PrintHelper
import kotlinx.android.synthetic.main.activity_bill_result.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.BusinessResult
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.print.ReceiptBitmapRenderer
import uz.paycom.merchantcabinet.print.ReceiptPrintAdapter
import uz.paycom.merchantcabinet.ui.base.BaseActivity
import uz.paycom.merchantcabinet.ui.bill.BillActivity
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.main.MainActivity

class BillResultActivity : BaseActivity<BillResultView, BillResultPresenter>(), BillResultView {

    override val layoutId: Int = R.layout.activity_bill_result

    override fun initViews() {

        val contact = intent.getStringExtra("ARG_CONTACT")
        // A missing extra reads as false, so without a contact the failure texts and icon are
        // shown.
        val isSuccess = intent.getBooleanExtra("ARG_SUCCESS", false)
        // Read here so the download click handler can capture it for the presenter request.
        val receiptId = intent.getStringExtra("RECEIPT_ID")

        // A non-empty contact wins over ARG_SUCCESS: only the contact text changes, and the title
        // and icon keep the layout's values.
        if (!contact.isNullOrEmpty()) {
            billResult_payment_contact.text = contact
        } else if (isSuccess) {
            billResult_payment_title.text = getString(R.string.payment_success_label_1)
            billResult_payment_contact.text = getString(R.string.payment_success_label_2)
            confirm_image.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_successful
                )
            )
        } else {
            billResult_payment_title.text = getString(R.string.payment_error_label_1)
            billResult_payment_contact.text = getString(R.string.payment_error_label_2)
            confirm_image.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_reject
                )
            )
        }

        tv_pay_again.setOnClickListener {
            openActivity(BillActivity::class.java)
        }

        tv_to_home.setOnClickListener {
            openActivity(MainActivity::class.java)
        }
        download_receipt.setOnClickListener {
            // A missing RECEIPT_ID is still sent as an empty string, so the request runs and any
            // failure comes back through showError.
            presenter.getReceiptById(receiptId ?: "")
        }
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectBillResult(this)
    }

    override fun showError(message: String?) {
        // A null message, as sent by the presenter on transport or business-loading failures,
        // falls back to the generic network error text.
        TopBar.create(findViewById(android.R.id.content), message ?: getString(R.string.network_error_message)).show()
    }

    /**
     * The presenter calls this at the start of every receipt request; the empty body leaves the
     * screen unchanged.
     */
    override fun hideLoading() {

    }

    @SuppressLint("ObsoleteSdkInt")
    override fun printReceipt(receipt: ReceiptsResult, business: BusinessResult) {
        // On KitKat and later the receipt is laid out by ReceiptPrintAdapter; the branch below is
        // the bitmap fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val printManager = this.getSystemService(Context.PRINT_SERVICE) as PrintManager
            // The receipt id doubles as the print job name, and null attributes leave page
            // settings to the print dialog.
            printManager.print(
                receipt.id,
                ReceiptPrintAdapter(
                    this,
                    receipt,
                    business
                ),
                null
            )
        } else {
            // The receipt is drawn into a fixed 640 by 480 bitmap, which PrintHelper then scales
            // to fit the page.
            val bitmap = ReceiptBitmapRenderer(640, 480).render(
                this,
                receipt,
                business
            )
            PrintHelper(this).apply {
                scaleMode = PrintHelper.SCALE_MODE_FIT
                orientation = PrintHelper.ORIENTATION_PORTRAIT
                colorMode = PrintHelper.COLOR_MODE_MONOCHROME
            }.printBitmap(receipt.id, bitmap)
        }
    }

    companion object
}
