/*
 * Opens InviteActivity with a view intent that carries an invitation token the test server issued
 * for a phone. It then waits for the invitation to show that phone, submits a password and expects
 * PersonalActivity next. A repository from an injected, unstarted PinActivity then shows that a
 * session token was stored and that the phone can log in with the chosen password.
 */
package uz.paycom.merchantcabinet.invite

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import uz.paycom.merchantcabinet.JobTest
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ui.invite.InviteActivity
import uz.paycom.merchantcabinet.ui.personal.PersonalActivity
import uz.paycom.merchantcabinet.ui.pin.PinActivity

/** An invitation link shows the invitation; accepting it with a password signs in. */
class InviteJobTest : JobTest() {

    @Test
    fun invitationIsAcceptedWithANewPassword() {
        val phone = "998935550011"
        // The token travels as a query parameter of the link the screen is opened with.
        val link = Uri.parse("https://merchant.example/invite?token=" + server.invitationToken(phone))
        val invite = open(InviteActivity::class.java, Intent(Intent.ACTION_VIEW, link))
        // The invitation details load asynchronously, so the test polls until the phone appears.
        waitUntil("the invitation") { invite.findViewById<TextView>(R.id.invite_tvPhone).text.contains(phone) }
        invite.findViewById<EditText>(R.id.invite_etPassword).setText("invited1")
        invite.findViewById<Button>(R.id.invite_btnSubmit).performClick()
        assertEquals(PersonalActivity::class.java.name, nextScreen().component?.className)
        val users = PinActivity().also { app.applicationComponent.activityComponent().injectPin(it) }.presenter.usersRepository
        assertNotNull(users.getSession()?.token)
        assertNull(users.login(mutableMapOf<Any, Any>("phone" to phone, "password" to "invited1")).blockingFirst().error)
    }
}
