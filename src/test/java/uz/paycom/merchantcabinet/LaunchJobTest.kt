package uz.paycom.merchantcabinet

import org.junit.Assert.assertEquals
import org.junit.Test
import uz.paycom.merchantcabinet.ui.lang.LangActivity
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity

/** J1: App boots and launch routing picks the screen from the stored session and flags. */
class LaunchJobTest : JobTest() {

    @Test
    fun noSessionOpensTheLanguageScreen() {
        open(LaunchActivity::class.java)
        assertEquals(LangActivity::class.java.name, nextScreen().component?.className)
    }
}
