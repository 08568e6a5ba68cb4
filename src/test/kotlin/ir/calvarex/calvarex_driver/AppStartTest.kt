/*
 * Robolectric tests that start MainActivity and check what its first screen shows depending on
 * whether a session is stored, and how FCMService handles push messages and new push tokens. A
 * TestWatcher rule at order 0 prepares storage before the compose rule at order 1 launches the
 * activity. It clears tokens, optionally hands out a push token before sign-in, signs in for tests
 * whose name starts with "withSession", and remembers the token it got. The tests wait for
 * on-screen text, then check the stored prefs, the notification shadows or the test backend's
 * recorded state.
 */
package ir.calvarex.calvarex_driver

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.RemoteMessage

import ir.calvarex.calvarex_driver.activity.MainActivity
import ir.calvarex.calvarex_driver.activity.Utils.FCMService
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J1 and J25: the app's start with and without a session, and push messages. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * TestBackend is an object, so every test here works against the same instance and its app
     * context.
     */
    private val backend = TestBackend
    /**
     * The access token as it stood right after setup, or null without a session. It is compared
     * later to show that startup renewed it.
     */
    private var signedInToken: String? = null

    /** Stores the session a test names before MainActivity starts: a "withSession" test is signed in. */
    @get:Rule(order = 0)
    val storedSession = object : TestWatcher() {
        // TestWatcher.starting runs inside the outer rule, before the inner compose rule creates
        // the activity, so the app starts with exactly this stored state. runBlocking is needed
        // because the store calls suspend.
        override fun starting(description: Description): Unit = runBlocking {
            // A new PreferenceManager is fine here: it reaches the same DataStore as the app's
            // injected one.
            PreferenceManager(backend.app).clearTokens()
            // the messaging host may hand out the push token at first start, before anyone signs in
            if (description.methodName.endsWith("BeforeSignIn")) {
                Robolectric.buildService(FCMService::class.java).create().get().onNewToken("fcm-token-0")
            }
            // Tests without the prefix stay signed out, so the next line records null for them.
            if (description.methodName.startsWith("withSession")) backend.signIn("09129000001")
            signedInToken = PreferenceManager(backend.app).getAccessTokenBlocking()
        }
    }

    /**
     * The inner rule: the activity launches only after storedSession has finished.
     */
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Polls the semantics tree for up to 15 seconds until a node with exactly this text exists.
     */
    private fun waitForText(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun withoutSessionShowsTheLoginChoice() {
        waitForText("ورود با پیامک")
        waitForText("ورود با QR کد")
    }

    @Test
    fun withSessionRenewedByTheBackendShowsHome() {
        waitForText("لیست سرویس‌ها")
        // The token now stored differs from the one sign-in produced, so startup must have swapped
        // it for a new one from the backend.
        assertTrue(PreferenceManager(backend.app).getAccessTokenBlocking() != signedInToken)
    }

    @Test
    fun withSessionHomeRegistersAPushTokenGivenBeforeSignIn() {
        waitForText("لیست سرویس‌ها")
        val driverId = backend.standIn.state.account("09129000001")!!.driverId
        // The token was stored before any session existed. Passing requires the app, once signed
        // in at home, to send it to the backend for this driver's id.
        compose.waitUntil(10_000) { backend.standIn.state.fcmTokens[driverId] == "fcm-token-0" }
    }

    @Test
    fun notificationMessageShowsANotificationThatOpensTheApp() {
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        val manager = backend.app.getSystemService(NotificationManager::class.java)
        // This message carries only a data entry, with no notification part.
        service.onMessageReceived(RemoteMessage.Builder("driver").addData("k", "v").build())
        assertEquals(0, shadowOf(manager).allNotifications.size)   // data only: nothing shown
        // RemoteMessage reads keys with the gcm.n. prefix as its notification part; the title and
        // body below are what the notification should show.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "سفر جدید"); putString("gcm.n.body", "ساعت ۷")
        }))
        // single() fails if no notification or more than one was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("سفر جدید", shadowOf(notification).contentTitle)
        // The content intent's saved intent must target MainActivity, so tapping the notification
        // opens the app.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component?.className)
    }

    /**
     * The name starts with "withSession", so the setup rule has already signed this driver in.
     */
    @Test
    fun withSessionANewPushTokenIsStoredBroadcastAndRegistered() {
        var broadcasts = 0
        LocalBroadcastManager.getInstance(backend.app).registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts++ }
        }, IntentFilter("FCM_TOKEN_UPDATED"))
        Robolectric.buildService(FCMService::class.java).create().get().onNewToken("fcm-token-1")
        // The token lands in the same SharedPreferences entry that FcmViewModel.sendStoredToken
        // reads.
        assertEquals("fcm-token-1", backend.app.getSharedPreferences("FCM_PREFS", Context.MODE_PRIVATE).getString("FCM_TOKEN", null))
        shadowOf(Looper.getMainLooper()).idle()   // LocalBroadcastManager delivers on the main looper
        assertEquals(1, broadcasts)
        val driverId = backend.standIn.state.account("09129000001")!!.driverId
        // With a session present, the new token must reach the backend under this driver's id
        // within 10 seconds.
        compose.waitUntil(10_000) { backend.standIn.state.fcmTokens[driverId] == "fcm-token-1" }
    }
}
