/*
 * Covers ErrorActivity and how the main screen reacts to it. The first test stops the test server,
 * so MainActivity's load fails and starts the error screen. It then restarts the server on the
 * same port, signs in and hands the error screen's result back to the main screen, which must
 * reload its businesses. The other tests check that back finishes with RESULT_OK just as the
 * button does, and that the exit item clears the session token and starts LaunchActivity.
 */
package uz.paycom.merchantcabinet.error

import android.app.Activity
import android.view.View
import android.widget.Button
import kotlinx.android.synthetic.main.activity_main.*
import merchantstub.MerchantStubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.SignedInJobTest
import uz.paycom.merchantcabinet.ui.error.ErrorActivity
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity
import uz.paycom.merchantcabinet.ui.main.MainActivity

/** A failed request shows the error screen, whose button leads back to a reload. */
class ErrorJobTest : SignedInJobTest() {

    @Test
    fun errorScreenLeadsBackToTheReloadedMainScreen() {
        // The port is kept, so the restarted server listens where the app's client already points.
        val port = server.port()
        server.stop()
        val main = open(MainActivity::class.java)
        val shown = nextScreen()
        assertEquals(ErrorActivity::class.java.name, shown.component?.className)
        server = MerchantStubServer.start(port)
        // Signing in only after the failure gives the reload a session to load with.
        signIn(businessId = null)
        val error = open(ErrorActivity::class.java, shown)
        error.findViewById<Button>(R.id.errorButton).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(error).resultCode)
        assertTrue(error.isFinishing)
        // Robolectric does not deliver results between activities, so the error screen's result is
        // handed to the main screen with the original intent.
        shadowOf(main).receiveResult(shown, shadowOf(error).resultCode, null)
        // Two profiles in the header mean both businesses loaded, and the hidden loading layout
        // means the reload finished.
        until("the businesses") { main.loading_layout.visibility == View.GONE && main.accountHeader?.profiles?.size == 2 }
    }

    @Test
    fun backReportsLikeTheButton() {
        val error = open(ErrorActivity::class.java)
        error.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(error).resultCode)
        assertTrue(error.isFinishing)
    }

    @Test
    fun exitDropsTheSessionAndStartsOver() {
        signIn(businessId = null)
        val error = open(ErrorActivity::class.java)
        error.onOptionsItemSelected(RoboMenuItem(R.id.error_item_exit))
        assertEquals(LaunchActivity::class.java.name, nextScreen().component?.className)
        assertNull(users().getSession()!!.token)
    }
}
