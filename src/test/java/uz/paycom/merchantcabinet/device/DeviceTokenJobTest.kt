package uz.paycom.merchantcabinet.device

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import uz.paycom.merchantcabinet.services.InstanceIdService
import uz.paycom.merchantcabinet.settings.SignedInTest
import uz.paycom.merchantcabinet.ui.main.MainActivity

/** A new push token is stored, then the main screen sends it with users.receive_device_token. */
class DeviceTokenJobTest : SignedInTest() {

    @Test
    fun newTokenIsStoredAndSentByTheMainScreen() {
        signIn(OWNER, "owner123")
        prefs.isSendToken = true
        // the manifest hands new tokens to the service through the messaging action
        val found = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(InstanceIdService::class.java.name, found.single().serviceInfo.name)
        Robolectric.buildService(InstanceIdService::class.java).create().get().onNewToken("push-token-1")
        assertEquals("push-token-1", prefs.getDeviceToken())
        assertFalse(prefs.isSendToken)
        open(MainActivity::class.java)
        waitUntil("the token sent") { prefs.isSendToken }
        assertEquals("push-token-1", server.deviceToken(OWNER))
    }
}
