/*
 * Tests the sign-in screens from app launch: SMS login with a wrong code and a resend, QR login
 * including an unreachable backend, an unknown phone sent to the sign-up rules, and a stored
 * session with an incomplete profile. A TestWatcher at order 0 clears tokens before the compose
 * rule starts MainActivity. It also stores a session without a parking place for tests whose names
 * start with "completeProfile". `registered` creates accounts straight in the backend state, and
 * toasts and looper time come from Robolectric shadows.
 */
package ir.calvarex.calvarex_driver

import android.app.Activity
import android.content.Intent
import android.provider.Settings

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput

import com.google.zxing.client.android.Intents

import ir.calvarex.calvarex_driver.activity.HomeTabContentCategoryAction
import ir.calvarex.calvarex_driver.activity.MainActivity
import ir.calvarex.calvarex_driver.activity.PortraitCaptureActivity
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Issue 4: J2-J7 and J15, the sign-in screens from the app's start (J1 is in AppStartTest). */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    private val backend = TestBackend
    private val state get() = backend.standIn.state

    /**
     * TestWatcher is used because `starting` receives the test's Description, so setup can depend
     * on the method name.
     */
    @get:Rule(order = 0)
    val storedSession = object : TestWatcher() {
        override fun starting(description: Description): Unit = runBlocking {
            PreferenceManager(backend.app).clearTokens()
            // J15 starts from a stored session whose profile has no parking place yet
            if (description.methodName.startsWith("completeProfile")) backend.signIn("09124000003", completeProfile = false)
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Exact match by default; callers pass `substring` for text embedded in longer text.
     */
    private fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Reuses an existing account. Otherwise it registers one and gives it parking coordinates.
     * `also` binds only to `registerDriver`, so an existing account's profile is left untouched.
     */
    private fun registered(phone: String) = state.account(phone) ?: state.registerDriver(phone, "علی", "راننده", "00" + phone.takeLast(8))
        .also { it.profile.putAll(mapOf("parking_Latitude" to 35.7, "parking_Longitude" to 51.4)) }

    /** The latest toast, once the main looper has run what the app posted to it. */
    private fun lastToast() = compose.waitForIdle().let { ShadowToast.getTextOfLatestToast().orEmpty() }

    /**
     * Digit i goes into the i-th editable box.
     */
    private fun typeCode(code: String) = code.forEachIndexed { i, digit ->
        compose.onAllNodes(hasSetTextAction())[i].performTextInput(digit.toString())
    }

    @Test
    fun smsLoginWithTypedPhoneWrongCodeAndResend() {
        val phone = "09124000001"
        registered(phone)
        waitForText("ورود با پیامک")
        // J2: the organisation logo is downloaded and shown, the settings' colours are stored
        compose.waitUntil(15_000) { File(backend.app.filesDir, "logo.png").length() > 0 }
        assertArrayEquals(state.logo(), File(backend.app.filesDir, "logo.png").readBytes())
        // Reads the first value of the stored primary colour flow on each poll until it equals the
        // expected colour.
        compose.waitUntil(5_000) { runBlocking { PreferenceManager(backend.app).getPrimaryColorFlow().first() } == "#F57C00" }
        compose.onNodeWithContentDescription("Organization Logo").assertExists()

        compose.onNodeWithText("ورود با پیامک").performClick()
        waitForText("ورود با شماره موبایل")
        // The login screen has one editable field. It is cleared before typing in case it was
        // pre-filled.
        val field = compose.onNode(hasSetTextAction())
        field.performTextClearance()
        field.performTextInput(phone.dropLast(1))
        // One digit short keeps the login button disabled; the last digit enables it.
        compose.onNodeWithText("ورود").assertIsNotEnabled()
        field.performTextInput(phone.last().toString())
        compose.onNodeWithText("ورود").assertIsEnabled().performClick()
        waitForText("کد تایید به شماره $phone ارسال شد")

        val sent = state.lastCode(phone)!!
        // Adds 1 modulo 1,000,000 and zero-pads to six digits: "012345" becomes "012346", and
        // "999999" becomes "000000". The result never equals the sent code.
        typeCode("%06d".format((sent.toInt() + 1) % 1_000_000))
        compose.waitUntil(15_000) { lastToast().contains("کد تایید نادرست است") }
        // After a wrong code, every box must be emptied.
        compose.waitUntil(5_000) {
            compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().all { it.config[SemanticsProperties.EditableText].text.isEmpty() }
        }

        // resend opens after two minutes and sends a new code
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS)
        waitForText("ارسال مجدد کد")
        compose.onNodeWithText("ارسال مجدد کد").performClick()
        // After a resend the countdown starts again from 2:00.
        waitForText("ارسال مجدد کد تا 2:00 دیگر")
        assertNotEquals(sent, state.lastCode(phone))
        typeCode(state.lastCode(phone)!!)
        // The new code leads home, and the phone number is stored.
        waitForText(HomeTabContentCategoryAction.SERVICES)
        assertEquals(phone, PreferenceManager(backend.app).getPhoneNumberBlocking())
    }

    @Test
    fun qrLoginAnswersTheScanner() {
        val phone = "09124000002"
        registered(phone)
        // Gives ANDROID_ID a fixed value for the QR flow.
        Settings.Secure.putString(backend.app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        waitForText("ورود با QR کد")
        val activity = shadowOf(compose.activity)
        fun scan(contents: String) {
            compose.onNodeWithText("ورود با QR کد").performClick()
            compose.waitForIdle()
            // Takes started activities off the queue until the scanner one. Others are dropped. If
            // the queue empties first, `first` throws.
            val request = generateSequence { activity.nextStartedActivityForResult }
                .first { it.intent.component?.className == PortraitCaptureActivity::class.java.name }
            // Answers the scan as the zxing scanner does, with the contents in
            // `Intents.Scan.RESULT`.
            activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, contents))
        }
        // the backend out of reach: the scan ends in an error shown, not a crash
        val port = backend.standIn.baseUrl.substringAfterLast(':').trimEnd('/').toInt()
        // Restarting on the same port in `finally` keeps the app's base URL valid for the rest of
        // the test.
        backend.standIn.stop()
        try {
            scan("not-a-token")
            // Any toast is enough here: the app must report the failure rather than crash.
            compose.waitUntil(15_000) { lastToast().isNotEmpty() }
        } finally {
            backend.standIn.start(port)
        }
        // With the backend reachable, a malformed token is answered with a 401, shown as a toast.
        scan("not-a-token")
        compose.waitUntil(15_000) { lastToast().contains("خطا 401") }
        // A valid scan is JSON carrying a token the backend minted for this phone.
        scan("{\"QRCodeToken\":\"${state.mintQrToken(phone)}\"}")
        waitForText(HomeTabContentCategoryAction.SERVICES)
        assertEquals(phone, PreferenceManager(backend.app).getPhoneNumberBlocking())
    }

    @Test
    fun unknownPhoneGoesToSignUpRulesThatMustBeAccepted() {
        // Robolectric's legacy text layout maps no tap into the "ثبت نام" words of the register link, so the
        // rules are reached the other way the app leads there: SendSmsOtp answers an unknown phone with accountState -1
        waitForText("ورود با پیامک")
        compose.onNodeWithText("ورود با پیامک").performClick()
        waitForText("ورود با شماره موبایل")
        // A phone no account has, typed into the single field.
        compose.onNode(hasSetTextAction()).apply { performTextClearance(); performTextInput("09124000009") }
        compose.onNodeWithText("ورود").performClick()
        waitForText("قوانین ثبت نام رانندگان", substring = true)
        // Next stays disabled until the rules checkbox is ticked.
        compose.onNodeWithText("مرحله بعد").assertIsNotEnabled()
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("مرحله بعد").assertIsEnabled().performClick()
        waitForText("ثبت اطلاعات هویتی")
    }

    @Test
    fun completeProfileRulesLeadToTheProfileWithoutBack() {
        // The watcher stored a session without a parking place, so the app opens on the rules
        // screen instead of home.
        waitForText("قوانین ثبت نام رانندگان", substring = true)
        compose.onNodeWithText("قوانین و مقررات").assertExists()
        compose.onNodeWithText("مرحله بعد").assertIsNotEnabled()
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("مرحله بعد").performClick()
        waitForText("ویرایش و تکمیل اطلاعات")
        // The profile screen reached this way has no back button.
        compose.onNodeWithContentDescription("بازگشت").assertDoesNotExist()
    }
}
