package ir.calvarex.calvarex_driver

import android.graphics.Bitmap
import android.graphics.Canvas

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString

import ir.calvarex.calvarex_driver.activity.MainActivity

import java.io.File

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start here (README): the backend stand-in, then MainActivity under Robolectric as
 * the host. Prints what the first screen shows and saves it to target/start-screen.png. Not part of
 * the test run; started by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val backend = TestBackend

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        println("backend stand-in: ${backend.standIn.baseUrl}")
        compose.waitUntil(20_000) {
            listOf("ورود با پیامک", "لیست سرویس‌ها").any { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
        }
        println(compose.onRoot(useUnmergedTree = true).printToString())
        val screenshot = File("target/start-screen.png")
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        screenshot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${screenshot.absolutePath}")
    }
}
