/*
 * Opens receipts the way a user does. It signs in, sets a cashbox in preferences, taps a history
 * row on the main screen, and replays the started intent into a ReceiptActivity built by
 * Robolectric. openFromHistory waits until the history fragment's repository holds the tapped
 * receipt and the list before building the activity. page then picks the ReceiptFragment for one
 * id. The controller is kept in screen so that a test can recreate the activity. One test builds
 * InvoiceAdapter on its own to check how the sending time is formatted.
 */
package uz.paycom.merchantcabinet.receipt

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.SignedInJobTest
import uz.paycom.merchantcabinet.core.entity.InvoiceLink
import uz.paycom.merchantcabinet.core.entity.ReceiptsState
import uz.paycom.merchantcabinet.prefs.PreferenceStorage
import uz.paycom.merchantcabinet.ui.billMethod.BillMethodActivity
import uz.paycom.merchantcabinet.ui.history.ReceiptsHistoryFragment
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.receipt.ReceiptActivity
import uz.paycom.merchantcabinet.ui.receipt.ReceiptFragment
import uz.paycom.merchantcabinet.ui.receipt.adaptive.ReceiptAdaptiveActivity
import uz.paycom.merchantcabinet.ui.receipt.invoices.InvoiceAdapter

/** A receipt opened from the history: a paid one cancelled, an unpaid one renewed, an adaptive one with its details and chunks. */
class ReceiptJobTest : SignedInJobTest() {

    /** Taps the history row showing [account] and opens the receipt pager it starts. */
    private fun openFromHistory(account: String, id: String, cashbox: String = "m1"): ReceiptActivity {
        signIn()
        // Cashbox m1 is stored at index 0 and any other at index 1; the unpaid receipt rc3 is only
        // opened under m2.
        PreferenceStorage(app.getSharedPreferences("merchant_preferences", Context.MODE_PRIVATE)).setCashbox(if (cashbox == "m1") 0 else 1, cashbox)
        val main = open(MainActivity::class.java)
        // History rows exist only once the fragment holds receipts, so the tap waits for them.
        until("the history") { main.supportFragmentManager.fragments.any { it is ReceiptsHistoryFragment && it.receipts.isNotEmpty() } }
        main.row(account).performClick()
        val intent = nextScreen()
        val repository = (main.supportFragmentManager.fragments.first { it is ReceiptsHistoryFragment } as ReceiptsHistoryFragment)
            .presenter.receiptsRepository
        // The activity built next reads the saved receipt and list, so it is created only once
        // both are stored and the saved one has the tapped id.
        waitUntil("the receipts saved") { runBlocking { repository.getSavedReceipt().await()?.id == id && repository.getSavedReceipts().await() != null } }
        // The started intent is replayed by hand into a controller, which is kept so that a test
        // can recreate the screen.
        return Robolectric.buildActivity(ReceiptActivity::class.java, intent).setup().also { screen = it }.get()
    }

    private lateinit var screen: ActivityController<ReceiptActivity>

    /** The pager's page of the receipt [id], once the pager shows. */
    private fun ReceiptActivity.page(id: String): View {
        // Page fragments exist only once the pager has its adapter.
        until("the receipt page") { findViewById<ViewPager>(R.id.receiptViewPager).adapter != null }
        // Matches on the presenter's receipt id, since the pager may hold more than one page
        // fragment.
        return supportFragmentManager.fragments.filterIsInstance<ReceiptFragment>().first { it.presenter.receipt.id == id }.requireView()
    }

    @Test
    fun paidReceiptIsCancelled() {
        val page = openFromHistory("1001", "rc1").page("rc1")
        // On a paid receipt the first action asks for confirmation, and confirming shows the
        // loading layout while the cancel runs.
        page.findViewById<View>(R.id.receipt_action1).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.receipt_layoutConfirm).visibility)
        page.findViewById<View>(R.id.receipt_btnConfirm).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.loading_layout).visibility)
        val status = page.findViewById<TextView>(R.id.receipt_tvStatus)
        until("the cancelled state") { status.text == app.getString(R.string.receipts_cancelled) }
        // a cancelled receipt offers no cancel any more
        assertEquals(View.GONE, page.findViewById<View>(R.id.receipt_action1).visibility)
        // A freshly injected activity supplies a repository for reading the receipt back and
        // checking its stored state.
        val repository = ReceiptActivity().also { app.applicationComponent.activityComponent().injectReceipt(it) }.presenter.receiptsRepository
        assertEquals(ReceiptsState.PAYMENT_CANCELED, repository.getReceiptById("rc1").blockingFirst().result!!.state)
    }

    @Test
    fun adaptiveReceiptShowsItsChunks() {
        val page = openFromHistory("1002", "rc2").page("rc2")
        // the details sheet lists the accounts, opened expanded
        page.findViewById<View>(R.id.tvDetails).performClick()
        var sheet: BottomSheetDialog? = null
        // Polls both for the dialog and for its bound account value, so the check waits for a
        // filled sheet.
        until("the details sheet") { sheet = ShadowDialog.getLatestDialog() as? BottomSheetDialog; sheet?.findViewById<TextView>(R.id.tvValue)?.text == "1002" }
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet!!.findViewById<View>(R.id.design_bottom_sheet)!!).state)
        sheet!!.dismiss()
        // The adaptive block opens its own activity, whose list must hold two chunks, one showing
        // the given number.
        page.findViewById<View>(R.id.receipt_layoutAdaptive).performClick()
        val adaptive = open(ReceiptAdaptiveActivity::class.java, nextScreen())
        val list = adaptive.findViewById<RecyclerView>(R.id.receipt_adaptive_recycle)
        until("the chunks") { list.adapter?.itemCount == 2 && adaptive.textView("№ 000000105680") != null }
    }

    @Test
    fun detailsSheetOutlivesTheScreenRecreated() {
        openFromHistory("1002", "rc2").page("rc2").findViewById<View>(R.id.tvDetails).performClick()
        var sheet: BottomSheetDialog? = null
        until("the details sheet") { sheet = ShadowDialog.getLatestDialog() as? BottomSheetDialog; sheet?.findViewById<TextView>(R.id.tvValue)?.text == "1002" }
        // After recreate the latest dialog must be a new instance with the same content; the
        // identity check rules out matching the old sheet.
        screen.recreate()
        until("the sheet again") { ShadowDialog.getLatestDialog().let { it !== sheet && (it as? BottomSheetDialog)?.findViewById<TextView>(R.id.tvValue)?.text == "1002" } }
    }

    @Test
    fun invoiceRowShowsTheSendingTimeOnA24HourClock() {
        // For 2026-01-20T15:30:00.000Z the row must begin with the day.month.year date and the
        // time 15:30, followed by a space.
        val adapter = InvoiceAdapter(arrayOf(InvoiceLink("i1", "998901234567", "sms", "2026-01-20T15:30:00.000Z")))
        val row = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.AppTheme)), 0)
        adapter.onBindViewHolder(row, 0)
        assertTrue(row.itemView.findViewById<TextView>(R.id.receiptInvoiceInfo).text.startsWith("20.01.2026 15:30 "))
    }

    @Test
    fun unpaidReceiptOffersRenewalInsteadOfCancel() {
        // rc3 is listed under the second cashbox. Being unpaid, its first action reads renew and
        // opens the bill method screen.
        val page = openFromHistory("delivery", "rc3", "m2").page("rc3")
        assertEquals(app.getString(R.string.receipts_to_renew), page.findViewById<TextView>(R.id.receipt_action1_tv).text.toString())
        page.findViewById<View>(R.id.receipt_action1).performClick()
        assertEquals(BillMethodActivity::class.java.name, nextScreen().component?.className)
    }
}
