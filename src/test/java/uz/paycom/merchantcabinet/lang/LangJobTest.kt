package uz.paycom.merchantcabinet.lang

import kotlinx.android.synthetic.main.activity_lang.*
import org.junit.Assert.assertEquals
import org.junit.Test
import uz.paycom.merchantcabinet.JobTest
import uz.paycom.merchantcabinet.di.module.PreferencesModule
import uz.paycom.merchantcabinet.prefs.PreferenceStorage
import uz.paycom.merchantcabinet.ui.lang.LangActivity
import uz.paycom.merchantcabinet.ui.start.StartActivity

/** J2: the language picked is stored, applied to the app and the phone entry follows. */
class LangJobTest : JobTest() {

    @Test
    fun pickedLanguageIsStoredAppliedAndPhoneEntryFollows() {
        val prefs = PreferencesModule().provideSharedPreferences(app)
        val screen = open(LangActivity::class.java)
        // The screen first wipes the stored data, keeping the language, as a person waits for it.
        waitUntil("the stored data wiped") { prefs.contains("USER_LANGUAGE") }
        screen.lang_btnUz.performClick()

        assertEquals(StartActivity::class.java.name, nextScreen().component?.className)
        assertEquals("uz", PreferenceStorage(prefs).getUserLanguage())
        assertEquals("uz", app.resources.configuration.locales[0].language)
    }
}
