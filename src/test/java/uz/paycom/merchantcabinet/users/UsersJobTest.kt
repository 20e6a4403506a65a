/*
 * Tests the business users screens for a signed-in user: the list, the add dialog, the user detail
 * and the cashbox picker. Each action is checked against what the server holds, read through the
 * presenter's BusinessRepository, and waits hold each step until the list or server shows its
 * result. The detail test passes the cashbox screen's result back into the detail screen by hand.
 * It then watches every text shown afterwards, so a cached answer can't show the old cashboxes.
 */
package uz.paycom.merchantcabinet.users

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.SignedInJobTest
import uz.paycom.merchantcabinet.core.entity.BusinessUsers
import uz.paycom.merchantcabinet.core.entity.BusinessUsersFilter
import uz.paycom.merchantcabinet.ui.users.UsersActivity
import uz.paycom.merchantcabinet.ui.users.userdetail.UserDetailActivity
import uz.paycom.merchantcabinet.ui.users.userdetail.cashbox.UserCashBoxActivity

/** The business's users, locked, added, given another role and other cashboxes, removed. */
class UsersJobTest : SignedInJobTest() {

    /**
     * Returns the screen only once the given name is listed, since rows arrive after a load.
     */
    private fun openUsers(name: String): UsersActivity = open(UsersActivity::class.java).also { screen ->
        until("$name in the list") { screen.textView(name) != null }
    }

    /** The business's users as the server holds them, through the app's BusinessRepository. */
    private fun serverUsers(screen: UsersActivity, businessId: String = "b1"): List<BusinessUsers> =
        screen.presenter.businessRepository.findBusinessUsers(BusinessUsersFilter(businessId, null, null)).blockingLast().result!!.businessUsers.toList()

    @Test
    fun cashierIsLockedAndUnlockedFromTheList() {
        signIn()
        val screen = openUsers("Dilnoza Yusupova")
        screen.row("Dilnoza Yusupova").findViewById<View>(R.id.users_item_lock).performClick()
        // Each lock click flips isLocked for bu3 on the server, which the wait reads directly.
        until("the cashier locked") { serverUsers(screen).first { it.id == "bu3" }.isLocked }
        screen.row("Dilnoza Yusupova").findViewById<View>(R.id.users_item_lock).performClick()
        until("the cashier unlocked") { !serverUsers(screen).first { it.id == "bu3" }.isLocked }
    }

    @Test
    fun userIsAddedWithTheChosenRole() {
        signIn(businessId = "b2")
        val screen = openUsers("Aziz Karimov")
        screen.findViewById<View>(R.id.users_fab).performClick()
        // The latest dialog is looked up again on each call, because its role spinner gets an
        // adapter only after the roles load.
        val roles = { ShadowDialog.getLatestDialog()?.window?.decorView?.findViewById<Spinner>(R.id.fragment_user_add_spinner) }
        until("the roles") { roles()?.adapter != null }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        "907654321".forEach { dialog.findViewById<EditText>(R.id.fragment_user_add_etPhone).append(it.toString()) }
        pick(roles()!!, 1) // manager
        dialog.findViewById<View>(R.id.userAddSubmit).performClick()
        until("the new user in the list") { screen.textView("Dilnoza Yusupova") != null }
        // Index 1 in the role spinner sends role r2.
        assertEquals("r2", serverUsers(screen, "b2").first { it.userId == "u2" }.role_id)
    }

    /** Before a business is loaded (the main screen's load failed), the list shows the error, not a loading screen. */
    @Test
    fun usersOfNoLoadedBusinessShowTheError() {
        signIn(businessId = null)
        val screen = open(UsersActivity::class.java)
        // No business id is set, so the list can't load and the network error is shown.
        waitUntil("the error bar") { screen.textView(screen.getString(R.string.network_error_message)) != null }
    }

    /** The signed-in user can't lock or remove themselves; another user is removed after the confirmation. */
    @Test
    fun onlyOthersMayBeLockedOrRemoved() {
        signIn()
        val screen = openUsers("Aziz Karimov")
        // The signed-in user's own row hides both lock and remove.
        assertEquals(View.GONE, screen.row("Aziz Karimov").findViewById<View>(R.id.users_item_lock).visibility)
        assertEquals(View.GONE, screen.row("Aziz Karimov").findViewById<View>(R.id.users_item_remove).visibility)
        // A user who hasn't signed up yet is shown by the user_not_active text instead of a name.
        val pending = screen.row(screen.getString(R.string.user_not_active))
        assertEquals(View.VISIBLE, pending.findViewById<View>(R.id.users_item_lock).visibility)
        pending.findViewById<View>(R.id.users_item_remove).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until("the row gone") { screen.textView(screen.getString(R.string.user_not_active)) == null }
        // bu4 is the pending user; after the positive button it is gone from the server too.
        assertNull(serverUsers(screen).firstOrNull { it.id == "bu4" })
    }

    /** A role change is sent at once; the cashboxes the user had stay beside the one added. */
    @Test
    fun roleAndCashboxesChangeFromTheDetail() {
        signIn()
        val users = openUsers("Dilnoza Yusupova")
        users.row("Dilnoza Yusupova").performClick()
        val detail = open(UserDetailActivity::class.java, nextScreen())
        // The detail is loaded once the user's phone is shown.
        until("the detail") { detail.textView("998907654321") != null }
        pick(detail.findViewById(R.id.userDetail_spinner), 1) // manager
        // The role goes to the server without a save press.
        until("the new role on the server") { serverUsers(users).first { it.id == "bu3" }.role_id == "r2" }

        detail.findViewById<View>(R.id.userDetail_cashBoxes).performClick()
        val intent = nextScreen()
        val cashboxes = open(UserCashBoxActivity::class.java, intent)
        until("the cashboxes") { cashboxes.textView("Касса 2") != null }
        assertTrue(cashboxes.row("Касса 1").findViewById<SwitchCompat>(R.id.userDetail_cashbox_sw).isChecked)
        // The user starts with the first cashbox only, so the all-cashboxes switch is off.
        assertFalse(cashboxes.findViewById<SwitchCompat>(R.id.userDetail_cashBox_swAll).isChecked)
        cashboxes.row("Касса 2").findViewById<SwitchCompat>(R.id.userDetail_cashbox_sw).performClick()
        cashboxes.findViewById<View>(R.id.userDetail_cashBox_btnSave).performClick()
        // The cashbox screen finishes after its save answers.
        until("the cashboxes saved") { cashboxes.isFinishing }
        // Every showing of the reloaded detail, the cached answer's included, has the saved cashboxes.
        val shown = mutableListOf<String>()
        // Records every text set after this point, including one from a cached answer given before
        // the fresh one.
        detail.findViewById<TextView>(R.id.userDetail_cashBoxes).doAfterTextChanged { shown += it.toString() }
        // Hands the detail the cashbox screen's OK result, which makes it reload.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null)
        // Two cashboxes are now chosen, so the count reads "2" plus the amount label.
        val saved = "2 " + detail.getString(R.string.merchants_amount)
        until("the detail reloaded") { detail.textView(saved) != null }
        val reloaded = System.currentTimeMillis()
        // Waits a further second so late reload answers also update the text before the check.
        until("every reload answered") { System.currentTimeMillis() > reloaded + 1000 }
        // The list is the assertion's message, so a failure shows every text that appeared.
        assertTrue(shown.toString(), shown.isNotEmpty() && shown.all { saved in it })
        // The reload keeps the manager role picked earlier.
        assertEquals(1, detail.findViewById<Spinner>(R.id.userDetail_spinner).selectedItemPosition)
        val onServer = serverUsers(users).first { it.id == "bu3" }
        assertEquals(listOf("m1", "m2"), onServer.merchants.toList())
        // Adding one cashbox keeps the first one and doesn't switch to all cashboxes.
        assertFalse(onServer.isAllMerchants)
    }

    /** The detail with no users loaded shows the error and drops its loading overlay. */
    @Test
    fun detailWithoutLoadedUsersShowsTheError() {
        signIn()
        // The detail opens directly for u3 without the list, so no users are loaded.
        val detail = open(UserDetailActivity::class.java, Intent(app, UserDetailActivity::class.java).putExtra("ARG_USER", "u3"))
        waitUntil("the error bar") { detail.textView(detail.getString(R.string.network_error_message)) != null }
        // The loading overlay is hidden again once the error is shown.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.loading_layout).visibility)
    }
}
