package uz.paycom.merchantcabinet.cashbox

import android.app.Activity
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.SignedInJobTest
import uz.paycom.merchantcabinet.ui.cashbox.CashBoxActivity

/** J18: the chosen business's cashboxes, one expanded with its statistics, one picked. */
class CashBoxJobTest : SignedInJobTest() {

    @Test
    fun cashboxExpandsWithItsStatisticsAndIsPicked() {
        signIn()
        val screen = open(CashBoxActivity::class.java)
        until("both cashboxes of b1") { screen.textView("Касса 1") != null && screen.textView("Касса 2") != null }

        screen.row("Касса 1").findViewById<View>(R.id.cashboxItemDropdown).performClick()
        // m1 has two paid receipts on the stand-in
        until("the statistics of m1") {
            screen.row("Касса 1").findViewById<TextView>(R.id.cashboxItemExpandableLayoutSuccessCount).text.startsWith("2 ")
        }
        assertTrue(screen.row("Касса 1").findViewById<TextView>(R.id.cashboxItemExpandableLayoutSuccessCount).isShown)

        screen.row("Касса 2").findViewById<View>(R.id.cashboxItemContainer).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("m2", shadowOf(screen).resultIntent.getStringExtra(CashBoxActivity.CASHBOX_ACTION_ID))
        assertEquals("b1", shadowOf(screen).resultIntent.getStringExtra(CashBoxActivity.CASHBOX_ACTION_BID))
    }
}
