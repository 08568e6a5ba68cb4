package ir.calvarex.calvarex_driver

import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.RemoteMessage

import ir.calvarex.calvarex_driver.activity.MainActivity
import ir.calvarex.calvarex_driver.activity.Utils.FCMService
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J1 and J25: the app's start with and without a session, and push messages. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val backend = TestBackend
    private var session: String? = null

    @get:Rule(order = 0)
    val storedSession = object : ExternalResource() {
        override fun before(): Unit = runBlocking {
            PreferenceManager(backend.app).clearTokens()
            session?.let { backend.signIn(it) }
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun withoutSessionShowsTheLoginChoice() {
        waitForText("ورود با پیامک")
        compose.onNodeWithText("ورود با QR کد").assertExists()
    }
}
