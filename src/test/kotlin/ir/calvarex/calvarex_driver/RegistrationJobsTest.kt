/*
 * Drives the driver sign-up flow through MainActivity's Compose screens under Robolectric, one
 * test per registration step, each starting from launch with no stored session. The order-0 rule
 * clears tokens before the compose rule starts the activity. `driverAt` moves an account to a
 * given step by calling the test backend's own step methods, so a test starts there. `loginWith`,
 * `stepOne` and `enterCode` then walk the UI back to that step. Gallery and time-picker answers go
 * through Robolectric shadows, and each test ends by reading the account the backend stored.
 */
package ir.calvarex.calvarex_driver

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.net.Uri

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode

import backend.Part

import com.google.gson.Gson

import ir.calvarex.calvarex_driver.activity.MainActivity
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager

import java.io.File
import java.util.Locale

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J8..J14: the registration steps, each from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class RegistrationJobsTest {
    /**
     * The shared `TestBackend` object, so all tests in this JVM talk to one backend and its
     * accumulated accounts.
     */
    private val backend = TestBackend
    /**
     * A getter, so each use reads the backend's current state object rather than one captured when
     * the test instance was built.
     */
    private val state get() = backend.standIn.state

    /**
     * Order 0 runs before the order-1 compose rule launches MainActivity, so the activity starts
     * without stored tokens.
     */
    @get:Rule(order = 0)
    val noSession = object : ExternalResource() {
        override fun before() = runBlocking { PreferenceManager(backend.app).clearTokens() }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * `fetchSemanticsNodes` returns an empty list instead of failing when nothing matches, so this
     * can be polled. The substring match also finds labels embedded in longer text.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * Polls `shown` for up to 15 s and throws a timeout if the text never appears.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) { shown(text) }
    /**
     * Exact-text match, taking the first node, because a label may appear on more than one node.
     */
    private fun tap(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()
    /**
     * `onNodeWithText` needs exactly one match. The node is scrolled into view before the click,
     * because off-screen nodes in a scrolling column are not clickable.
     */
    private fun scrollTap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Finds the field by its label text and replaces its whole content, so earlier text in that
     * field does not matter.
     */
    private fun type(label: String, value: String) = compose.onNodeWithText(label).performTextReplacement(value)

    /**
     * `waitForIdle` inside the poll lets the main looper run posted work first, so a toast the app
     * queued becomes the latest one before it is read.
     */
    private fun waitForToast(text: String) = compose.waitUntil(15_000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast()?.contains(text) == true }

    /**
     * Builds a national code from the phone's last 8 digits: "09125000008" gives "0025000008".
     * Each test's distinct phone therefore gets a distinct code.
     */
    private fun nationalCode(phone: String) = "00" + phone.takeLast(8)
    /**
     * Turns pairs into a Gson JsonObject shaped like a request body for the backend's step
     * methods. Gson leaves out null values by default.
     */
    private fun json(vararg p: Pair<String, Any?>) = Gson().toJsonTree(mapOf(*p)).asJsonObject

    /** A driver whose sign-up the stand-in's own logic has carried up to [step] (3 car, 4 free times, 5 assistants, 6 final). */
    private fun driverAt(phone: String, step: Int) {
        // Step 1 is always done, which creates the account keyed by phone.
        state.signUpFirstStep(json("firstName" to "سارا", "lastName" to "راد", "nationalCode" to nationalCode(phone), "mobile" to phone))
        // The account must exist after the first step; `!!` throws otherwise.
        val a = state.account(phone)!!
        // Past step 2: all four sign-up documents (ids 1..4) are uploaded and the licence is
        // submitted, which completes the documents step.
        if (step > 2) {
            (1..4).forEach { state.uploadDocument(a, false, it, listOf(Part("File", "d.png", "image/png", IMAGE)), signUp = true) }
            state.signUpSecondStep(a, json("drivingLicenceType" to 1, "drivingLicenceNumber" to "7654321"))
        }
        // Past step 3: the car is stored with fixed brand, type, colour, year and the four plate
        // segments.
        if (step > 3) state.signUpThirdStep(a, json(
            "vehicleBrandId" to 1, "carTypeId" to 11, "carColorId" to 1, "carModelYear" to 1400, "pelakFirstSegment" to "12",
            "pelakSecondSegment" to "ب", "pelakThirdSegment" to "345", "pelakFourthSegment" to "67",
        ))
        // Past step 4: one free-time slot, day 1 from 08:00 to 16:00, with a place.
        if (step > 4) state.signUpForthStep(a, json("model" to 0, "driverFreeTime" to listOf(mapOf(
            "dayOfWeek" to 1, "startTime" to "08:00:00", "endTime" to "16:00:00", "latitude" to 35.7, "longitude" to 51.4,
        ))))
        // Past step 5: the assistants step is submitted with an empty list, leaving only the final
        // submit.
        if (step > 5) state.signUpFifthStep(a, emptyList())
    }

    /** Step 1 with the first name left empty once when [emptyNameOnce]; ends on the code screen. */
    private fun stepOne(phone: String, emptyNameOnce: Boolean = false) {
        // Waits for the identity form, then fills every field except the first name.
        waitFor("ثبت اطلاعات هویتی")
        type("نام خانوادگی*", "راد")
        type("کد ملی*", nationalCode(phone))
        type("تلفن همراه*", phone)
        // Pressing next with the name still empty must show the validation message. It must also
        // create no account, which shows the check happens before any request reaches the backend.
        if (emptyNameOnce) {
            tap("مرحله بعد")
            waitFor("لطفا نام خود را وارد کنید")
            assertNull(state.account(phone))
        }
        // The name is typed last, so the same helper covers both the empty-name case and the
        // normal path.
        type("نام*", "سارا")
        tap("مرحله بعد")
        // Step 1 counts as done only when the code-sent message naming this phone appears.
        waitFor("کد به شماره $phone ارسال شد")
    }

    /** Types the SMS code into the six boxes; a wrong last digit first when [wrongOnce]. */
    private fun enterCode(phone: String, wrongOnce: Boolean = false) {
        // The code the backend issued most recently for this phone; `!!` fails if none was sent.
        val code = state.lastCode(phone)!!
        // Every editable node on the code screen. The code relies on the six digit boxes being the
        // only ones, in order.
        val boxes = compose.onAllNodes(hasSetTextAction())
        // The wrong variant bumps only the last digit modulo 10: "123459" becomes "123450". It
        // therefore always differs from the real code.
        val first = if (wrongOnce) code.dropLast(1) + (code.last() - '0' + 1) % 10 else code
        // One digit per box, in order.
        first.forEachIndexed { i, c -> boxes[i].performTextInput("$c") }
        // After the rejection toast, only the sixth box is cleared and retyped with the correct
        // digit. The first five boxes are not retyped.
        if (wrongOnce) {
            waitForToast("کد تایید نادرست است")
            boxes[5].performTextClearance()
            boxes[5].performTextInput("${code.last()}")
        }
    }

    /** From the app's start through the SMS login: an unknown or unfinished account is sent to registration. */
    private fun loginWith(phone: String) {
        waitFor("ورود با پیامک")
        tap("ورود با پیامک")
        waitFor("ورود با شماره موبایل")
        type("شماره موبایل", phone)
        tap("ورود")
    }

    /** A returning driver: the login, step 1 again and the code lead to the step the account is at. */
    private fun resume(phone: String, landsOn: String, viaRules: Boolean = false) {
        // The login of an existing, unfinished account leads back into registration.
        loginWith(phone)
        // Some accounts are shown the rules screen before step 1, so `viaRules` accepts them
        // first.
        if (viaRules) acceptRules()
        // Step 1 and the code are gone through again before the app jumps to the account's saved
        // step.
        stepOne(phone)
        enterCode(phone)
        waitFor(landsOn)
    }

    private fun acceptRules() {
        // Waits for the rules text. `onNode(isToggleable())` requires exactly one toggleable node,
        // the acceptance checkbox, which must be ticked before next.
        waitFor("قوانین و مقررات را مطالعه کرده")
        compose.onNode(isToggleable()).performClick()
        tap("مرحله بعد")
    }

    /** Answers the gallery request the app just started with a file the test wrote. */
    private fun pickFromGallery(name: String): ByteArray {
        // Each file's bytes are the fixed header plus its own name, so every picked document
        // differs and can be matched to what the backend stored.
        val file = File(backend.app.cacheDir, name).apply { writeBytes(IMAGE + name.toByteArray()) }
        // Tapping the gallery option makes the app start an activity for a result.
        tap("گالری")
        val activity = shadowOf(compose.activity)
        // Polls with `peek` so the request stays queued until it is taken off on the next line.
        compose.waitUntil(5_000) { activity.peekNextStartedActivityForResult() != null }
        val request = activity.nextStartedActivityForResult
        // Delivers RESULT_OK with the file's URI on the UI thread, as Android would return from a
        // gallery app.
        compose.runOnUiThread { activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
        // Returns the bytes written, for comparison with what the backend received.
        return file.readBytes()
    }

    private fun pickTime(button: String, hour: Int, minute: Int) {
        tap(button)
        // Lets the dialog the tap opened be shown, so `getLatestDialog` returns it.
        compose.waitForIdle()
        // The cast throws if the latest dialog is not a TimePickerDialog.
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Sets the hour and minute, then the positive button confirms them as a user would.
        dialog.updateTime(hour, minute)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun j8StepOneForAnUnknownNumber() {
        val phone = "09125000008"
        // An unregistered number gets no account state at all.
        loginWith(phone)   // an unknown number is sent to the rules and registration
        acceptRules()
        stepOne(phone, emptyNameOnce = true)
        // The stored full name is the first and last name joined by a space.
        assertEquals("سارا راد", state.account(phone)!!.fullName)
    }

    @Test
    fun j9CodeResumesAtTheAccountsStep() {
        val phone = "09125000009"
        // The account is already past documents, so after the code the app should resume on the
        // car screen.
        driverAt(phone, 3)
        loginWith(phone)
        stepOne(phone)
        // A wrong code first; the retyped last digit must then be accepted.
        enterCode(phone, wrongOnce = true)
        waitFor("ثبت اطلاعات خودرو")
        // A successful code stores a non-empty access token.
        assertTrue(PreferenceManager(backend.app).getAccessTokenBlocking()!!.isNotEmpty())
    }

    @Test
    fun j10DocumentsAndLicence() {
        val phone = "09125000010"
        // At step 2, so resuming lands on the documents screen.
        driverAt(phone, 2)
        resume(phone, "ثبت مدارک")
        // The label order is the document id order: label i is stored under id i + 1.
        val labels = listOf("عکس روی کارت ملی", "عکس پشت کارت ملی", "عکس روی گواهینامه", "عکس پشت گواهینامه")
        // Each label is tapped, answered with a file, and waited on until its uploaded message
        // shows. `sent` keeps the bytes in label order.
        val sent = labels.mapIndexed { i, label ->
            scrollTap(label)
            pickFromGallery("doc$i.png").also { waitFor("$label بارگذاری شد") }
        }
        // Opens the licence-type menu. The option picked here is expected to be stored as type 2.
        compose.onNodeWithText("نوع گواهینامه*").performClick()
        tap("پایه دو")
        // Next with the type chosen but no number must be refused with the licence toast.
        tap("مرحله بعد")
        waitForToast("لطفا نوع و شماره گواهینامه را وارد کنید")
        type("شماره گواهینامه*", "1234567")
        // Step 2 navigates from its remembered scope after the call; the compose test's unconfined effect
        // dispatcher resumes that coroutine on OkHttp's thread (a device's on the main thread), so the
        // lifecycle's main-thread check is told yes meanwhile.
        val default = DefaultTaskExecutor()
        // Disk IO and posting go to the default executor unchanged; only the main-thread check is
        // overridden.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = default.executeOnDiskIO(runnable)
            override fun postToMainThread(runnable: Runnable) = default.postToMainThread(runnable)
            override fun isMainThread() = true
        })
        // The `finally` block restores the default delegate even if the wait times out, so later
        // tests get the real main-thread check.
        try {
            tap("مرحله بعد")
            waitFor("ثبت اطلاعات خودرو")
        } finally {
            ArchTaskExecutor.getInstance().setDelegate(null)
        }
        val a = state.account(phone)!!
        // Each picked file's bytes must equal what the backend stored under document id i + 1.
        sent.forEachIndexed { i, bytes -> assertArrayEquals(bytes, a.driverDocuments[i + 1]!!.bytes) }
        assertEquals(2, a.profile["drivingLicenceType"])
        assertEquals("1234567", a.profile["drivingLicenceNumber"])
    }

    @Test
    fun j11Car() {
        val phone = "09125000011"
        // At step 3, so the resumed flow lands on the car form.
        driverAt(phone, 3)
        resume(phone, "ثبت اطلاعات خودرو")
        // Each dropdown is opened and its option waited for before tapping. The choices are
        // expected as brand 2, type 21 and colour 2.
        tap("برند خودرو"); waitFor("سایپا"); tap("سایپا")
        tap("مدل خودرو"); waitFor("شاهین"); tap("شاهین")
        tap("رنگ خودرو"); waitFor("مشکی"); tap("مشکی")
        val plate = compose.onAllNodes(hasSetTextAction())   // year, then the plate's region, three digits, letter, two digits
        plate[2].performTextInput("x")   // refused by the digits-only segment, so not shown either
        // The year box stays empty, so the first press of next is refused with the fill-all-fields
        // toast.
        plate[4].performTextInput("12"); plate[3].performTextInput("ج"); plate[2].performTextInput("345"); plate[1].performTextInput("67")
        tap("مرحله بعد")
        waitForToast("لطفا همه فیلدها را تکمیل کنید")
        // Filling only the year is enough for the second press to pass.
        type("سال مدل ماشین", "1399")
        tap("مرحله بعد")
        waitFor("ثبت تاریخ و ساعت")
        val p = state.account(phone)!!.profile
        // Brand, type, colour and year are stored as numbers; the four plate segments are stored
        // as strings.
        assertEquals(listOf(2, 21, 2, 1399, "12", "ج", "345", "67"), listOf(
            p["vehicleBrandId"], p["carTypeId"], p["carColorId"], p["carModelYear"],
            p["pelakFirstSegment"], p["pelakSecondSegment"], p["pelakThirdSegment"], p["pelakFourthSegment"],
        ))
    }

    @Test
    fun j12FreeDaysTimesAndPlace() {
        val phone = "09125000012"
        // At step 4, so the resumed flow lands on the free-times screen.
        driverAt(phone, 4)
        resume(phone, "ثبت تاریخ و ساعت")
        // The day chosen here must reach the backend as dayOfWeek "3".
        tap("دوشنبه")
        // The default locale is saved and restored in `finally`, so other tests in the same JVM do
        // not inherit the Persian locale.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("fa", "IR"))   // a phone set to Persian
        try {
            // Under the Persian locale the times must still reach the backend as "07:30:00" and
            // "15:00:00".
            pickTime("زمان شروع", 7, 30)
            pickTime("زمان پایان", 15, 0)
        } finally {
            Locale.setDefault(locale)
        }
        // with GPS off the picker asks for it, and its cancel leads back to the day
        val gps = shadowOf(backend.app.getSystemService(LocationManager::class.java))
        // GPS off makes the place button show the GPS-off prompt instead of the map.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        tap("موقعیت")
        waitFor("GPS خاموش است")
        tap("انصراف")
        // Both conditions are needed: the prompt must be gone and the free-times screen back.
        compose.waitUntil(15_000) { !shown("GPS خاموش است") && shown("ثبت تاریخ و ساعت") }
        // GPS is on again for the real place picking.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // a place picked, then deleted on the map, leaves the slot without one
        tap("موقعیت")
        waitFor("نقطه حضور روز دوشنبه")
        // Confirming the map keeps the default point for the day. The wait then checks the map
        // dialog has closed.
        tap("تایید")
        compose.waitUntil(15_000) { !shown("نقطه حضور روز") }
        // The picked place shows as text containing ", "; tapping it reopens that day's map.
        compose.onAllNodesWithText(", ", substring = true).onFirst().performClick()
        waitFor("نقطه حضور روز دوشنبه")
        // Deleting the point and closing the map leaves the slot without a place.
        tap("حذف")
        compose.onNodeWithContentDescription("بستن").performClick()
        compose.waitUntil(15_000) { !shown("نقطه حضور روز") }
        // Next must then be refused with the day's missing-location toast.
        tap("مرحله بعد")
        waitForToast("برای دوشنبه موقعیت مکانی را انتخاب کنید")
        // Picking and confirming a place again makes next pass.
        tap("موقعیت")
        waitFor("نقطه حضور روز دوشنبه")
        tap("تایید")
        compose.waitUntil(15_000) { !shown("نقطه حضور روز") }
        tap("مرحله بعد")
        waitFor("ثبت مدارک کمک راننده")
        // `single()` fails unless exactly one free-time slot was stored.
        val slot = state.account(phone)!!.freeTimes!!.single()
        assertEquals(listOf("3", "07:30:00", "15:00:00"), listOf("dayOfWeek", "startTime", "endTime").map { slot[it].asString })
        // The slot must carry both coordinates.
        assertTrue(slot.has("latitude") && slot.has("longitude"))
    }

    @Test
    fun j13AssistantDrivers() {
        val phone = "09125000013"
        // At step 5, so the resumed flow lands on the assistants screen.
        driverAt(phone, 5)
        resume(phone, "ثبت مدارک کمک راننده")
        // two assistants with two documents each; the form filled first takes the fields still empty
        val empty = SemanticsMatcher("empty") { it.config.getOrNull(SemanticsProperties.EditableText)?.text.isNullOrEmpty() }
        // Takes the first empty field with the label. After the first form is filled, this picks
        // the second form's field.
        fun fill(label: String, value: String) = compose.onAllNodes(hasText(label) and empty).onFirst().performTextReplacement(value)
        // `sent` holds, per assistant, the bytes of its two documents in label order.
        val sent = (1..2).map { i ->
            if (i == 2) {
                // The add button and then the second form's heading are scrolled into view through
                // the scrollable container.
                compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("افزودن کمک راننده"))
                tap("افزودن کمک راننده")
                compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("کمک راننده دوم"))
            }
            // The index i keeps each assistant's name, national code and mobile distinct. For
            // example, the second mobile is "09355000012".
            fill("نام*", "کریم$i"); fill("نام خانوادگی*", "یاری"); fill("کدملی*", "003500001$i"); fill("موبایل*", "0935500001$i")
            listOf("عکس از روی کارت ملی", "عکس از پشت گواهینامه").mapIndexed { d, label ->
                compose.onAllNodesWithText(label).onFirst().performScrollTo().performClick()
                pickFromGallery("aux$i$d.png")
            }
        }
        // a picked document that can no longer be read fails the submission with its error; picked again, it goes
        File(backend.app.cacheDir, "aux20.png").delete()
        tap("مرحله بعد")
        // The failure toast must name the unreadable file.
        waitForToast("aux20.png")
        // `onLast` picks the second assistant's uploaded front-card entry, to pick it again.
        compose.onAllNodesWithText("عکس روی کارت ملی بارگذاری شد").onLast().performScrollTo().performClick()
        // Rewriting the same name yields the same bytes, so `sent[1][0]` still matches what is
        // stored.
        pickFromGallery("aux20.png")
        tap("مرحله بعد")
        waitFor("ثبت نهایی")
        val aux = state.account(phone)!!.auxiliaryDrivers!!
        // The assistants are stored in form order.
        assertEquals(listOf("کریم1", "کریم2"), aux.map { it.fields["FirstName"] })
        assertEquals("09355000012", aux[1].fields["Mobile"])
        // Each assistant's two files must match the bytes picked for it.
        aux.forEachIndexed { i, a ->
            assertArrayEquals(sent[i][0], a.files["NationalCardDocumentFrontFile"]!!.bytes)
            assertArrayEquals(sent[i][1], a.files["DrivingLicenceDocumentBackFile"]!!.bytes)
        }
    }

    @Test
    fun j14FinalSubmit() {
        val phone = "09125000014"
        // At step 6, only the final submit is left.
        driverAt(phone, 6)
        // This account is shown the rules before step 1.
        resume(phone, "ثبت نهایی", viaRules = true)
        tap("ثبت نهایی")
        // Waits on the backend's submitted flag, then checks the app is back on the login choice.
        compose.waitUntil(15_000) { state.account(phone)!!.submitted }
        waitFor("ورود با پیامک")
    }

    private companion object {
        /**
         * A fixed header that `pickFromGallery` puts in front of each file's name bytes.
         */
        val IMAGE = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)
    }
}
