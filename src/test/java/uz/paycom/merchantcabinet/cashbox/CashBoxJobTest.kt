package uz.paycom.merchantcabinet.cashbox

import android.view.View
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.SignedInJobTest
import uz.paycom.merchantcabinet.ui.cashbox.CashBoxActivity
import uz.paycom.merchantcabinet.ui.main.MainActivity

/** The chosen business's cashboxes, one expanded with its statistics, one picked for the main screen. */
class CashBoxJobTest : SignedInJobTest() {

    @Test
    fun cashboxExpandsWithItsStatisticsAndIsPickedForTheMainScreen() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val first = main.get()
        until("the businesses") { first.main_viewPager.adapter != null }
        first.drawer!!.setSelection(2L, true)
        val request = shadowOf(first).nextStartedActivityForResult
        val screen = open(CashBoxActivity::class.java, request.intent)
        until("both cashboxes of b1") { screen.textView("Касса 1") != null && screen.textView("Касса 2") != null }

        screen.row("Касса 1").findViewById<View>(R.id.cashboxItemDropdown).performClick()
        // m1 has two paid receipts on the stand-in
        until("the statistics of m1") {
            screen.row("Касса 1").findViewById<TextView>(R.id.cashboxItemExpandableLayoutSuccessCount).text.startsWith("2 ")
        }
        assertTrue(screen.row("Касса 1").findViewById<TextView>(R.id.cashboxItemExpandableLayoutSuccessCount).isShown)

        screen.row("Касса 2").findViewById<View>(R.id.cashboxItemContainer).performClick()
        assertTrue(screen.isFinishing)
        shadowOf(first).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // the main screen is re-created for the pick: m2's name and history, its pages reaching it
        until("the main screen re-created") { main.get() !== first }
        val recreated = main.get()
        until("the picked cashbox") { recreated.main_btnContinue.text.toString() == "Choyxona Yunusabad" }
        assertEquals(Pair(1, "m2"), prefs.getCashbox())
        val tab = recreated.allTab()
        assertEquals(listOf("rc3"), tab.receipts.map { it.id })
        assertSame(recreated, tab.scrollingListener)
    }

    /** Before the main screen has stored the businesses with their cashboxes (its load failed), the screen shows none. */
    @Test
    fun cashboxesOfBusinessesNotLoadedShowTheEmptyState() {
        signIn(businessId = null)
        val screen = open(CashBoxActivity::class.java)
        waitUntil("the empty state") { screen.findViewById<View>(R.id.cashBox_empty).isShown }
    }
}
