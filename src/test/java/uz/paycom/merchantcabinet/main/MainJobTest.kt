/*
 * Tests MainActivity for a signed-in user: the drawer header's businesses, the cashbox spinner,
 * the receipts pager, the toolbar colour and sending the device token. It also covers switching
 * business, the drawer's items, logout, and the redirect for a user with no business. Each choice
 * is checked both on screen and in the stored preferences.
 */
package uz.paycom.merchantcabinet.main

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.SignedInJobTest
import uz.paycom.merchantcabinet.core.entity.MerchantsResult
import uz.paycom.merchantcabinet.ui.cashbox.CashBoxActivity
import uz.paycom.merchantcabinet.ui.empty.EmptyBusinessActivity
import uz.paycom.merchantcabinet.ui.history.ReceiptsPagerAdapter
import uz.paycom.merchantcabinet.ui.lang.LangActivity
import uz.paycom.merchantcabinet.ui.main.MainActivity

/** The main screen of a signed-in user, its businesses, cashboxes, drawer and logout. */
class MainJobTest : SignedInJobTest() {

    /**
     * Reads cashbox ids from the toolbar spinner's adapter, assuming every item there is a
     * MerchantsResult; any other item type fails the cast.
     */
    fun MainActivity.cashboxes() =
        (0 until main_spr_toolBar.adapter.count).map { (main_spr_toolBar.adapter.getItem(it) as MerchantsResult).id }

    @Test
    fun ownerSeesBusinessesCashboxesAndDrawer() {
        // The token is stored before sign-in, so the main screen has one to send.
        prefs.setDeviceToken("push-1")
        signIn(businessId = null)
        val main = openMain()
        // active first, then by name: "ИП Karimov" (b2) before "ООО «Choyxona»" (b1)
        assertEquals(listOf("ИП Karimov", "ООО «Choyxona»"), main.accountHeader!!.profiles.map { it.name.text.toString() })
        // The first business, b2, has the single cashbox m3.
        assertEquals(listOf("m3"), main.cashboxes())
        assertEquals("Karimov Market", main.main_btnContinue.text.toString())
        assertTrue(main.main_viewPager.adapter is ReceiptsPagerAdapter)
        assertEquals(main.main_viewPager.adapter!!.count, main.main_tabs.tabCount)
        // the toolbar fades in the theme's colorPrimary
        val primary = TypedValue().also { main.theme.resolveAttribute(R.attr.colorPrimary, it, true) }.data
        // Masking to the low 24 bits ignores the alpha channel, so a background partway through
        // fading in still matches colorPrimary.
        assertEquals(primary and 0xFFFFFF, ReflectionHelpers.getField<ColorDrawable>(main.main_toolBar.animator, "background").color and 0xFFFFFF)
        until("the device token") { server.deviceToken("998901234567") == "push-1" && prefs.isSendToken }

        // Selecting profile 1 switches to b1, whose cashboxes m1 and m2 replace m3; the first, at
        // index 0, becomes the stored cashbox.
        main.accountHeader!!.setActiveProfile(1L, true)
        until("b1's cashboxes") { main.cashboxes() == listOf("m1", "m2") }
        assertEquals(Pair(1, "b1"), prefs.getBusiness())
        assertEquals(Pair(0, "m1"), prefs.getCashbox())

        assertEquals(5, main.drawer!!.drawerItems.size)
        main.drawer!!.setSelection(2L, true)
        assertEquals(CashBoxActivity::class.java.name, nextScreen().component?.className)
    }

    @Test
    fun logoutFromTheDrawerDropsTheSessionToken() {
        signIn(businessId = null)
        val main = openMain()
        // The sticky footer item with id 8 logs out and opens the language screen.
        main.drawer!!.setStickyFooterSelection(8L, true)
        assertEquals(LangActivity::class.java.name, nextScreen().component?.className)
        assertNull(users().getSession()!!.token)
    }

    @Test
    fun userWithoutBusinessGetsTheEmptyScreen() {
        // A user created and activated without any business, so the main screen finds none and
        // redirects.
        users().createUser(mutableMapOf("phone" to "998931112233", "password" to "newpass1")).blockingFirst()
        activate("998931112233")
        open(MainActivity::class.java)
        val empty = nextScreen()
        assertEquals(EmptyBusinessActivity::class.java.name, empty.component?.className)
        val screen = open(EmptyBusinessActivity::class.java, empty)
        screen.findViewById<View>(R.id.emptyBusiness_btnRetry).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }
}
