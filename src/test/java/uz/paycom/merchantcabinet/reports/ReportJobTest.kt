/*
 * Drives the reports list, add and filter screens against the server, reading results back through
 * the app's own ReportsRepository. Screens started by a click are opened from the recorded intent.
 * Their results reach the list through receiveResult, because Robolectric does not deliver them by
 * itself. openList waits until the list shows either its empty text or a row containing a dash,
 * and submit waits for the add screen to finish and the title to appear. Screen dates are compared
 * in dd.MM.yyyy form, while periods held by the server are compared as ISO strings in UTC.
 */
package uz.paycom.merchantcabinet.reports

import android.app.Activity
import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import io.paperdb.Paper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.SignedInJobTest
import uz.paycom.merchantcabinet.config.DateRanges
import uz.paycom.merchantcabinet.core.entity.Options
import uz.paycom.merchantcabinet.core.entity.Report
import uz.paycom.merchantcabinet.core.entity.ReportState
import uz.paycom.merchantcabinet.core.entity.ReportsFind
import uz.paycom.merchantcabinet.ui.reports.ReportActivity
import uz.paycom.merchantcabinet.ui.reports.add.ReportAddActivity
import uz.paycom.merchantcabinet.ui.reports.filter.ReportFilterActivity

/** Reports listed, added and filtered, against the stand-in. */
class ReportJobTest : SignedInJobTest() {

    private val day = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    private fun Activity.shows(text: String) = textView(text) != null

    private fun openList(): ReportActivity = open(ReportActivity::class.java).also { list ->
        until("the list") { list.shows(list.getString(R.string.versaycler_empty_text)) || list.textView("-") != null }
    }

    /** Opens the add screen from the list's button. */
    private fun openAdd(list: ReportActivity): Pair<ReportAddActivity, android.content.Intent> {
        list.findViewById<View>(R.id.report_fbAdd).performClick()
        val intent = nextScreen()
        return open(ReportAddActivity::class.java, intent) to intent
    }

    private fun submit(list: ReportActivity, add: ReportAddActivity, intent: android.content.Intent, title: String) {
        add.findViewById<EditText>(R.id.report_add_etName).setText(title)
        add.findViewById<View>(R.id.report_add_button).performClick()
        // Finishing marks the add as accepted. Its result code is then handed to the list, whose
        // row with the title is awaited.
        until("the report added") { add.isFinishing }
        shadowOf(list).receiveResult(intent, shadowOf(add).resultCode, null)
        until("$title in the list") { list.textView(title) != null }
    }

    /** The app's own ReportsRepository, for what the server and the store hold. */
    private fun repository() = ReportFilterActivity().also { app.applicationComponent.activityComponent().injectReportFilter(it) }
        .presenter.reportsRepository

    /**
     * Reads the reports from the server with no filter; the !! makes a null result fail the test.
     */
    private fun serverReports(): List<Report> = repository().findReports(ReportsFind(null, Options(-1, 0, 30))).blockingLast().result!!

    @Test
    fun reportIsAddedListedAndFilteredByState() {
        signIn()
        val list = openList()
        val (add, intent) = openAdd(list)
        submit(list, add, intent, "Выручка за день")

        shadowOf(list).clickMenuItem(R.id.report_menu_filter)
        val filterIntent = nextScreen()
        val filter = open(ReportFilterActivity::class.java, filterIntent)
        pick(filter.findViewById(R.id.report_filter_state_spinner), 4) // error: none has failed
        filter.findViewById<View>(R.id.report_filter_btnApply).performClick()
        // The list only sees the applied filter once this result is delivered by hand.
        shadowOf(list).receiveResult(filterIntent, Activity.RESULT_OK, null)
        until("the filtered list") { list.shows(list.getString(R.string.versaycler_empty_text)) }
        list.onBackPressed() // leaving the list drops the filter
        until("the filter dropped") { runBlocking { repository().getFilterFields().await() } == null }
    }

    @Test
    fun presetPeriodsRunFromTheFirstDayToTodayAndACustomRangeIsSent() {
        signIn()
        val list = openList()
        val (add, intent) = openAdd(list)
        // Expected starts, by preset position: today, yesterday, the first of this month, the
        // first of this quarter and the first of the year. In August, for example, MONTH 7 gives 7
        // / 3 * 3 = 6, which is July 1.
        val today = Calendar.getInstance()
        val first = { field: Int, value: Int -> (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1); set(field, value) } }
        val expected = listOf(
            today, (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) },
            first(Calendar.DAY_OF_MONTH, 1), first(Calendar.MONTH, today.get(Calendar.MONTH) / 3 * 3), first(Calendar.MONTH, 0))
        expected.forEachIndexed { position, start ->
            pick(add.findViewById(R.id.report_add_period_spinner), position)
            assertEquals(day.format(start.time), add.findViewById<TextView>(R.id.report_add_tvFrom).text)
            // Only yesterday ends on its own start; every other preset ends today.
            assertEquals(day.format((if (position == 1) start else today).time), add.findViewById<TextView>(R.id.report_add_tvTo).text)
        }
        pick(add.findViewById(R.id.report_add_period_spinner), 5) // custom: the range picker answers
        // Months are zero-based here: 0 is January and 1 is February, so the range runs from 20
        // January to 3 February 2026.
        add.onDateSet(null, 2026, 0, 20, 2026, 1, 3)
        submit(list, add, intent, "Январь")
        val period = serverReports().first { it.title == "Январь" }.period
        // The range is sent from the first moment of its first day to the last millisecond of its
        // last day, in UTC.
        assertEquals("2026-01-20T00:00:00.000Z", period.start)
        assertEquals("2026-02-03T23:59:59.999Z", period.end)
    }

    @Test
    fun customPeriodLeftUnpickedSendsTheShownDayInUtc() {
        inTashkent { utc ->
            signIn()
            val list = openList()
            val (add, intent) = openAdd(list)
            pick(add.findViewById(R.id.report_add_period_spinner), 5) // custom, its picker left unanswered
            submit(list, add, intent, "Без выбора")
            // The expected start is the first entry of DateRanges.today formatted with utc,
            // meaning the day the screen shows rather than a picked one.
            assertEquals(utc.format(DateRanges.today[0].time), serverReports().first { it.title == "Без выбора" }.period.start)
        }
    }

    @Test
    fun reportWithoutTheStoredBusinessShowsAnError() {
        signIn()
        val (add, _) = openAdd(openList())
        Paper.book().delete("business.find") // the business list is not stored
        // The store entry is deleted after the add screen opened, so saving must end in the
        // network error text instead of a new report.
        add.findViewById<EditText>(R.id.report_add_etName).setText("Без бизнеса")
        add.findViewById<View>(R.id.report_add_button).performClick()
        until("the error") { add.shows(add.getString(R.string.network_error_message)) }
    }

    @Test
    fun filterKeepsOnlyTheDatesOfTheLastPeriodPicked() {
        signIn()
        val list = openList()
        shadowOf(list).clickMenuItem(R.id.report_menu_filter)
        val filter = open(ReportFilterActivity::class.java, nextScreen())
        val period = filter.findViewById<Spinner>(R.id.report_filter_period_spinner)
        // Each pick replaces the previous period, so after custom and then today, picking all must
        // leave no creation dates in the stored filter.
        pick(period, 6) // custom
        pick(period, 1) // today: its dates open no picker
        // performClick returns false when the view has no click listener, so a preset period's
        // date field opens no picker.
        assertFalse(filter.findViewById<View>(R.id.report_filter_tvFromDate).performClick())
        pick(period, 0) // all: no dates
        filter.findViewById<View>(R.id.report_filter_btnApply).performClick()
        assertNull(runBlocking { repository().getFilterFields().await() }!!.created_at)
    }

    /** The row's menu offers cancel only while the report waits; the server then holds it cancelled. */
    @Test
    fun onlyAWaitingReportCanBeCancelled() {
        signIn()
        // With no delay the report is ready at once, so its menu offers download instead of
        // cancel.
        server.setReportDelayMillis(0)
        val list = openList()
        openAdd(list).let { (add, intent) -> submit(list, add, intent, "Готовый") }
        assertEquals(listOf(R.id.report_menu_copy, R.id.report_menu_download), menuOf(list, "Готовый").map { it.itemId })

        // An hour's delay keeps the second report waiting for the rest of the test.
        server.setReportDelayMillis(3_600_000)
        openAdd(list).let { (add, intent) -> submit(list, add, intent, "В очереди") }
        val menu = menuOf(list, "В очереди")
        assertEquals(listOf(R.id.report_menu_copy, R.id.report_menu_cancel), menu.map { it.itemId })
        // The popup list is fetched again from the last window; position 1 is cancel, following
        // the menu order asserted above.
        val popup = find(popupRoot(list)) { it is ListView } as ListView
        popup.performItemClick(null, 1, 0)
        until("the cancelled row") { list.textView(list.getString(R.string.reports_page_report_cancelled)) != null }
        assertEquals(ReportState.CANCELLED, serverReports().first { it.title == "В очереди" }.state)
    }

    /**
     * The popup menu is a separate window, taken as the last view added to the window manager.
     */
    private fun popupRoot(list: Activity): View =
        Shadow.extract<ShadowWindowManagerImpl>(list.getSystemService(Context.WINDOW_SERVICE)).views.last()

    private fun menuOf(list: Activity, title: String): List<MenuItem> {
        // Opens the row's action menu, waits for its popup list, and returns the items in the
        // order shown.
        list.row(title).findViewById<View>(R.id.report_item_action).performClick()
        until("the row's menu") { find(popupRoot(list)) { it is ListView } != null }
        val items = (find(popupRoot(list)) { it is ListView } as ListView).adapter
        return (0 until items.count).map { items.getItem(it) as MenuItem }
    }
}
