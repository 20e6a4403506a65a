package uz.paycom.merchantcabinet.lang

import android.content.Intent
import android.view.View
import kotlinx.android.synthetic.main.activity_lang.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import uz.paycom.merchantcabinet.JobTest
import uz.paycom.merchantcabinet.di.module.PreferencesModule
import uz.paycom.merchantcabinet.prefs.PreferenceStorage
import uz.paycom.merchantcabinet.ui.lang.LangActivity
import uz.paycom.merchantcabinet.ui.start.StartActivity

/** The language picked is stored, applied to the app and the phone entry follows in it. */
class LangJobTest : JobTest() {

    private val prefs get() = PreferencesModule().provideSharedPreferences(app)

    private fun pick(button: (LangActivity) -> View): Intent {
        prefs.edit().remove("USER_LANGUAGE").commit()
        val screen = open(LangActivity::class.java)
        // The screen first wipes the stored data, keeping the language, as a person waits for it.
        waitUntil("the stored data wiped") { prefs.contains("USER_LANGUAGE") }
        button(screen).performClick()
        return nextScreen()
    }

    @Test
    fun pickedLanguageIsStoredAppliedAndPhoneEntryFollows() {
        val start = pick { it.lang_btnUz }
        assertEquals(StartActivity::class.java.name, start.component?.className)
        assertEquals("uz", PreferenceStorage(prefs).getUserLanguage())
        assertNotNull(open(StartActivity::class.java, start).textView("Telefon raqamingizni kiriting"))

        assertNotNull(open(StartActivity::class.java, pick { it.lang_btnRu }).textView("Введите номер телефона"))
        assertEquals("ru", app.resources.configuration.locales[0].language)
    }
}
