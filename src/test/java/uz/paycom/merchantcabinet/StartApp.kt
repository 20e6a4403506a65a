package uz.paycom.merchantcabinet

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity
import java.io.File

/**
 * The start command (README): the real App and LaunchActivity under Robolectric, against the
 * stand-in server. Prints the screen that launch routing opens and saves a PNG of it. Not part of
 * the test suite: surefire runs it only when named with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp : JobTest() {

    @Test
    fun start() {
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val intent = nextScreen()
        println("Stand-in server: ${server.url()}")
        println("Opened: ${intent.component?.className}")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<android.app.Activity>
        val screen = open(cls, intent)
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("start.png", "target/start-screen.png"))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: ${png.absolutePath}")
    }
}
