/*
 * Drives the personal data screen after a cashier signs in. One test waits for the loaded first
 * name, edits two fields, saves, and reads the profile back from the repository to check that the
 * edits landed and the untouched last name survived. The other stops the server before saving and
 * expects the network error text.
 */
package uz.paycom.merchantcabinet.personal

import android.widget.EditText
import merchantstub.MerchantStubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.settings.SignedInTest
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.personal.PersonalActivity

/** The personal data screen loads the profile and saves it. */
class PersonalJobTest : SignedInTest() {

    @Test
    fun profileIsShownAndSaved() {
        signIn(CASHIER, "cashier123")
        val p = open(PersonalActivity::class.java)
        fun field(id: Int) = p.findViewById<EditText>(id)
        // Waits for the loaded name so that the edits below apply to the fetched profile rather
        // than to an empty form.
        waitUntil("the profile") { field(R.id.personal_etName).text.toString() == "Dilnoza" }
        field(R.id.personal_etMiddle).setText("Akmalovna")
        field(R.id.personal_etEmail).setText("dilnoza@example.com")
        p.findViewById<android.view.View>(R.id.personalSave).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen().component?.className)
        val saved = users().getProfile().blockingLast().result!!
        assertEquals("Akmalovna", saved.personal.middleName)
        assertEquals("Yusupova", saved.personal.lastName)
        assertEquals("dilnoza@example.com", saved.email)
    }

    @Test
    fun failedSaveIsShown() {
        signIn(CASHIER, "cashier123")
        val p = open(PersonalActivity::class.java)
        waitUntil("the profile") { p.findViewById<EditText>(R.id.personal_etName).text.toString() == "Dilnoza" }
        // The port is kept so that the finally block can restart the server on the same port, even
        // when the wait for the error bar fails.
        val port = server.port()
        server.stop()
        try {
            p.findViewById<android.view.View>(R.id.personalSave).performClick()
            waitUntil("the error bar") { p.textView(p.getString(R.string.network_error_message)) != null }
        } finally {
            server = MerchantStubServer.start(port)
        }
    }
}
