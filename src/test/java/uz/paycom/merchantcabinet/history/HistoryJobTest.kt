/*
 * Tests the receipts history that MainActivity's pager shows for the stored cashbox, and
 * FilterActivity, which narrows that history. Results pass between screens by hand through
 * Robolectric's shadows, since it does not deliver them itself. Repositories are taken from
 * activities injected by the component, which are never started. The tests cover row contents, a
 * saved filter, UTC date bounds, paging at the end of the list with viewed marks, and the cached
 * page replayed ahead of the fresh one.
 */
package uz.paycom.merchantcabinet.history

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.SignedInJobTest
import uz.paycom.merchantcabinet.core.entity.Account
import uz.paycom.merchantcabinet.core.entity.Options
import uz.paycom.merchantcabinet.core.entity.ReceiptsCreate
import uz.paycom.merchantcabinet.core.entity.ReceiptsFilter
import uz.paycom.merchantcabinet.core.entity.ReceiptsFind
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.prefs.PreferenceStorage
import uz.paycom.merchantcabinet.ui.filter.FilterActivity
import uz.paycom.merchantcabinet.ui.history.ReceiptViewHolder
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.receipt.ReceiptActivity
import uz.paycom.merchantcabinet.utils.calendar.FilterCalendar

/** The receipts history of the chosen cashbox in the main screen's pager, and its filter. */
class HistoryJobTest : SignedInJobTest() {

    @Test
    fun historyShowsTheCashboxReceipts() {
        signIn()
        val main = open(MainActivity::class.java)
        // m1's two receipts, in the order the tab received them.
        assertEquals(listOf("rc2", "rc1"), main.allTab().receipts.map { it.id })
        // the rows show each receipt's first account value
        main.row("1002")
        main.row("1001")
    }

    @Test
    fun filterIsSavedAndAppliedToTheHistory() {
        signIn()
        val main = open(MainActivity::class.java)
        val tab = main.allTab()
        shadowOf(main).clickMenuItem(R.id.history_menu_filter)
        val request = shadowOf(main).nextStartedActivityForResult
        val filter = open(FilterActivity::class.java, request.intent)
        // Of m1's receipts, only rc2's description matches this text.
        filter.findViewById<EditText>(R.id.frag_filter_description).setText("банкет")
        filter.findViewById<Button>(R.id.frag_filterDate_btnAccept).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)
        // The filter's result is handed back by hand, which makes the main screen reload with the
        // saved filter.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        // Polled, because the filtered reload arrives asynchronously.
        until("the filtered history") { tab.receipts.map { it.id } == listOf("rc2") }
    }

    @Test
    fun filterBoundsAreSentAndSavedInUtc() {
        inTashkent { utc ->
            signIn()
            val main = open(MainActivity::class.java)
            val tab = main.allTab()
            // utc formats the month's start from FilterCalendar the way the request should carry
            // it.
            val from = utc.format(FilterCalendar.dateFrom.time)
            // with no saved filter the page is asked for (and cached under) the month's start in UTC
            until("the month's page") { Paper.book().allKeys.any { it.startsWith("receipts.find") && from in it } }
            shadowOf(main).clickMenuItem(R.id.history_menu_filter)
            val filter = open(FilterActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent)
            // Accepting without changes saves the default bounds.
            filter.findViewById<Button>(R.id.frag_filterDate_btnAccept).performClick()
            // The saved dateFrom is the same UTC string that the request and its cache key used.
            assertEquals(from, runBlocking { tab.presenter.commonRepository.getFilterFields().await() }!!.dateFrom)
        }
    }

    @Test
    fun amountOfALonePointIsSavedAsNoAmount() {
        signIn()
        val filter = open(FilterActivity::class.java)
        // what is left after the digit before the point is replaced by a space
        filter.findViewById<EditText>(R.id.frag_filter_sum).setText(" .")
        filter.findViewById<Button>(R.id.frag_filterDate_btnAccept).performClick()
        // RESULT_OK shows that saving went through with the amount left as " .".
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)
    }

    @Test
    fun rowOfABatchReceiptShowsNoCountLeftByAChunkReceipt() {
        signIn()
        // A chunk receipt with two chunks, the kind of row that shows a count.
        val chunk = Gson().fromJson("""{"id":"c1","state":"4","adaptive":{"type":"chunk","chunks":[{},{}]}}""", ReceiptsResult::class.java)
        val row = ReceiptViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.AppTheme)))
        row.setData(chunk)
        // Reusing the same holder checks that binding a batch hides the count the chunk binding
        // left visible.
        row.setData(receipts.getReceiptById("rc2").blockingFirst().result!!) // a batch
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.history_view_adaptive_count).visibility)
    }

    /**
     * Each access injects a new ReceiptActivity and takes its repository.
     */
    private val receipts get() = ReceiptActivity().also { app.applicationComponent.activityComponent().injectReceipt(it) }.presenter.receiptsRepository

    @Test
    fun endOfTheListLoadsTheNextPageAndMarksTheShownViewed() {
        signIn()
        // cashbox m2, so that the other tests' cashbox m1 keeps its two receipts
        PreferenceStorage(app.getSharedPreferences("merchant_preferences", Context.MODE_PRIVATE)).setCashbox(1, "m2")
        // Thirty new receipts fill the first page, as the 30 rows below show, so m2's older
        // receipt rc3 moves onto the next page.
        val created = (1..30).map {
            receipts.createReceipt(ReceiptsCreate(arrayOf(Account("service", null, null, "pickup", null, null)), 100000.0, null, "m2"))
                .blockingFirst().result!!.id
        }
        val tab = open(MainActivity::class.java).allTab()
        assertEquals(30, tab.receipts.size)
        val list = find(tab.requireView()) { it is RecyclerView } as RecyclerView
        // Scrolling to the last row triggers loading the next page.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        until("the second page") { tab.receipts.size == 31 }
        assertEquals("rc3", tab.receipts.last().id)
        until("the first page marked viewed") { receipts.getReceiptById(created[0]).blockingFirst().result!!.viewed }
        // the first page's rows (created since the time sent) lose their badge; the older next page's row keeps it
        list.scrollToPosition(30)
        // Groups the visible rows at positions 0 to 30 by whether they belong to the first page
        // (below 30) and collects each row's badge visibility.
        val badges = { (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildAdapterPosition(it) in 0..30 }
            .groupBy({ list.getChildAdapterPosition(it) < 30 }, { it.findViewById<View>(R.id.history_view_new).visibility }) }
        until("the first page's badges gone") { badges()[true]?.all { it == View.GONE } == true }
        // The single next-page row, rc3, keeps its badge.
        assertEquals(listOf(View.VISIBLE), badges()[false])
    }

    @Test
    fun repeatedQueryGivesTheCachedPageBeforeTheFreshOne() {
        signIn()
        val find = ReceiptsFind(ReceiptsFilter(null, null, null, null, null, null, arrayOf("m1"), null), Options(-1, 0, 30))
        // The first query has nothing cached, so it yields only the server's page.
        assertEquals(1, receipts.findReceipts(find).toList().blockingGet().size)
        receipts.cancelReceipt(mapOf("id" to "rc1")).blockingFirst()
        val again = receipts.findReceipts(find).toList().blockingGet()
        // rc1 still has state 4 in the replayed cached page and has 50 in the fresh page that
        // followed the cancel.
        assertEquals(listOf(4, 50), again.map { page -> page.result!!.first { it.id == "rc1" }.state.code })
    }
}
