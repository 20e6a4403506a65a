/*
 * Hosts a swipeable pager of receipts under a toolbar with an up button. initViews sets up the
 * toolbar and page transformer and then asks the presenter to load receipts. Each call to
 * showReceipts installs a new adapter for the list and jumps to the given page.
 */
package uz.paycom.merchantcabinet.ui.receipt

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter

class ReceiptActivity : BaseDialogWithPresenter<ReceiptActivityView, ReceiptPresenter>(), ReceiptActivityView {

    override val layoutId = R.layout.activity_receipt

    override fun showReceipts(receipts: List<ReceiptsResult>, index: Int) {
        findViewById<ViewPager>(ViewIds.receiptViewPager).adapter = ReceiptPagerAdapter(supportFragmentManager, receipts)
        // Set after the adapter so the index refers to the new list's pages.
        findViewById<ViewPager>(ViewIds.receiptViewPager).currentItem = index
    }

    override fun onBackPressed() {
        // super pops one fragment entry; after it, the activity closes once none is left.
        super.onBackPressed()
        // After a back press with only one entry on the stack, the count drops to 0 and the
        // activity finishes.
        if (supportFragmentManager.backStackEntryCount < 1)
            finish()
    }

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // Only the up arrow shows, with no title text.
            setDisplayShowTitleEnabled(false)
        }

        val transformer = RotatingPageTransformer()
        // false keeps the normal drawing order of pages.
        findViewById<ViewPager>(ViewIds.receiptViewPager).setPageTransformer(false, transformer)

        // Comes last, once the toolbar and pager are set up.
        presenter.loadReceipts()
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectReceipt(this)
    }
}
