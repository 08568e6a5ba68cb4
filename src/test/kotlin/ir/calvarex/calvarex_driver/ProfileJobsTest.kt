/*
 * Robolectric UI tests of the profile screen on a phone-sized display: editing and saving fields,
 * uploading documents and the profile photo, and picking the parking place on the osmdroid map.
 * Before the activity starts, the order-0 rule looks up the driver for the running test, clears
 * tokens, zeroes the stored parking coordinates and signs in with or without a complete profile.
 * It also grants camera and fine location and points osmdroid at a closed local proxy. Helpers
 * find fields by the text they show, tap save and wait for a toast, and poll with waitFor, which
 * idles the UI first so the app's replies get processed. Each test drives the screens, then checks
 * the driver's account held by the test backend and, for parking, the local prefs.
 */
package ir.calvarex.calvarex_driver

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe

import ir.calvarex.calvarex_driver.activity.MainActivity
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.osmdroid.config.Configuration
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J16–J18: the profile, its documents and photo, and the parking place picked on the map. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")   // a phone-sized screen, so the parking map fits above the save button
class ProfileJobsTest {
    /**
     * The same backend object for every test; account() reads its current state.
     */
    private val backend = TestBackend
    /**
     * A getter, so each use builds a new PreferenceManager; all of them reach the same DataStore
     * as the app.
     */
    private val prefs get() = PreferenceManager(backend.app)
    /** Each test's driver: its phone, and whether its profile is complete (a parking place stored). */
    private val drivers = mapOf(
        "viewAndEditProfile" to ("09126000001" to true),
        "uploadDocumentsAndPhoto" to ("09126000002" to true),
        "parkingPlacePickedOnTheMap" to ("09126000003" to false),
    )
    /**
     * Set by the rule before the test body runs, and read by account.
     */
    private lateinit var phone: String

    @get:Rule(order = 0)
    val storedSession = TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                // getValue throws for a method name missing from drivers, so each new test needs
                // an entry there.
                val (p, complete) = drivers.getValue(description.methodName)
                phone = p
                runBlocking {
                    prefs.clearTokens()
                    prefs.saveLocation(0.0, 0.0)   // no parking place kept on this device yet
                    // completeProfile decides where the app goes after the splash: false leads
                    // through the rules to the profile without a back button.
                    backend.signIn(phone, prefs, completeProfile = complete)
                }
                // Granted up front so no permission prompt interrupts the camera pick or the map.
                shadowOf(backend.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
                // osmdroid would fetch map tiles through this proxy, a closed loopback port: nothing leaves the machine.
                Configuration.getInstance().httpProxy = Proxy(Proxy.Type.HTTP, InetSocketAddress(InetAddress.getLoopbackAddress(), 9))
                // Runs the activity rule and the test inside this setup, so everything above
                // happens before launch.
                base.evaluate()
            }
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Looked up afresh on each use, so assertions see the backend's latest copy; the !! fails if
     * the phone has no account.
     */
    private val account get() = backend.standIn.state.account(phone)!!

    /** Waits, letting the main looper run the app's replies, until [what] holds. */
    private fun waitFor(what: () -> Boolean) = compose.waitUntil(15_000) { compose.waitForIdle(); what() }

    /**
     * Matches substrings and only checks that a node exists, not that it is on screen.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * hasText matches an editable field's label as well as its current value, so a field can be
     * found by either.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /** The profile's list (not the picker sheet's). */
    private val profileList get() = compose.onNode(hasScrollToNodeAction() and !hasAnyDescendant(hasText("گالری")))

    /**
     * Taps save and waits until ShadowToast has recorded a toast with exactly this text.
     */
    private fun save(toast: String) {
        compose.onNodeWithText("ذخیره اطلاعات").performClick()
        waitFor { ShadowToast.showedToast(toast) }
    }

    private fun profileShown() {
        // The profile counts as loaded only when the header is shown and the driver's name has
        // arrived in some node.
        waitFor { shown("ویرایش و تکمیل اطلاعات") && compose.onAllNodes(hasText("علی")).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun openProfileFromHome() {
        waitFor { shown("پروفایل من") }
        // The label can appear in more than one node; the first one is tapped.
        compose.onAllNodesWithText("پروفایل من")[0].performClick()
        profileShown()
    }

    @Test
    fun viewAndEditProfile() {
        // dates as the backend keeps them: Gregorian, and Jalali under the Shamsi names
        account.profile += mapOf("birthDate" to "1990-11-05T00:00:00Z", "shamsiBirthDate" to "1369/08/14", "insuranceShamsiExpirationDate" to "1405/01/20")
        // The new dates are placed on the account before the app loads it, so the screen receives
        // them on opening.
        openProfileFromHome()
        compose.onNodeWithContentDescription("بازگشت").assertExists()
        // An empty licence number must block the save with its required-field toast.
        field("شماره گواهینامه").performTextClearance()
        save("شماره گواهینامه اجباری است")
        // The backend still holds the seeded value, "00" followed by the last eight digits of the
        // driver's phone, so the rejected save changed nothing.
        assertEquals("00" + phone.takeLast(8), account.profile["drivingLicenceNumber"])

        field("شماره گواهینامه").performTextInput("1234567890")
        field("نام پدر").performTextInput("حسن")
        // A successful save shows this toast and returns to home.
        save("پروفایل با موفقیت بروزرسانی شد")
        waitFor { shown("پروفایل من") }   // back at home
        assertEquals("1234567890", account.profile["drivingLicenceNumber"])
        assertEquals("حسن", account.profile["fatherName"])

        // saved again: the dates come back in Jalali and survive
        openProfileFromHome()
        // On reopening, the dates are shown in their Jalali form.
        waitFor { shown("1369/08/14") && shown("1405/01/20") }
        // The field is found now by its saved value rather than by its label.
        field("1234567890").performTextReplacement("1234567891")
        // No toast wait here; the test waits for the new value to reach the backend instead.
        compose.onNodeWithText("ذخیره اطلاعات").performClick()
        waitFor { account.profile["drivingLicenceNumber"] == "1234567891" }
        // After the second save, both Jalali dates and the Gregorian birth date are still exactly
        // as seeded.
        assertEquals(listOf("1369/08/14", "1405/01/20", "1990-11-05T00:00:00Z"),
            listOf("shamsiBirthDate", "insuranceShamsiExpirationDate", "birthDate").map { account.profile[it] })
    }

    /** Answers the picker the app started: the gallery with [file]'s Uri, the camera by writing [file] where it asked. */
    private fun answerPicker(file: File) {
        // A camera request carries EXTRA_OUTPUT, and the file's bytes are written there, with the
        // result returning no data. A gallery request gets back an Intent whose data is the file's
        // Uri.
        val activity = compose.activity
        val started = shadowOf(activity).nextStartedActivityForResult
        val output = started.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        if (output != null) activity.contentResolver.openOutputStream(output)!!.use { it.write(file.readBytes()) }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, if (output != null) null else Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun uploadDocumentsAndPhoto() {
        openProfileFromHome()
        field("نام پدر").performTextInput("حسن")   // not saved yet: the uploads' refreshes keep it
        // Only the bytes' round trip is checked, so their content just has to come back unchanged.
        val image = File(backend.app.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 1, 2, 3)) }
        fun pick(row: String, source: String) {
            // The photo is reached by its content description, while the other rows are reached by
            // scrolling the list to their text.
            if (row == "عکس پروفایل") compose.onNodeWithContentDescription(row).performClick()
            else {   // tapped off-centre: the avatar covers the middle of the list's top
                profileList.performScrollToNode(hasText(row))
                compose.onNodeWithText(row).performTouchInput { click(centerLeft.copy(x = 10f)) }
            }
            waitFor { compose.onNodeWithText(source).isDisplayed() }
            // Pops earlier start-for-result requests until none remain, so answerPicker gets the
            // picker's own request.
            while (shadowOf(compose.activity).nextStartedActivityForResult != null) Unit   // earlier requests (home screen)
            compose.onNodeWithText(source).performClick()
            // Lets the tap start the picker activity before it is answered.
            compose.waitForIdle()
            answerPicker(image)
        }
        pick("روی کارت سلامت", "گالری")
        // Each pick waits for its slot to be filled on the backend before the next one starts.
        waitFor { account.driverDocuments[5] != null }
        pick("بیمه نامه خودرو", "گالری")
        waitFor { account.carDocuments[1] != null }
        pick("عکس پروفایل", "دوربین")
        waitFor { account.driverDocuments[10] != null }
        // All three uploads must reach the backend byte for byte.
        listOf(account.driverDocuments[5], account.carDocuments[1], account.driverDocuments[10])
            .forEach { assertArrayEquals(image.readBytes(), it!!.bytes) }
        waitFor { shown("بیمه نامه خودرو بارگذاری شد") }
        profileList.performScrollToNode(hasText("نام پدر"))
        // The unsaved father's name is still in its field after three uploads and their refreshes.
        compose.onNode(hasSetTextAction() and hasText("حسن")).assertExists()
    }

    @Test
    fun parkingPlacePickedOnTheMap() {
        // The splash sends a driver without a parking place to the rules, then to the profile without a back button.
        waitFor { shown("قوانین و مقررات") }
        // The screen's only toggleable node, tapped without matching any text.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("مرحله بعد").performClick()
        profileShown()
        // The back button's absence is polled, since it can still be present while the profile
        // renders.
        waitFor { compose.onAllNodesWithContentDescription("بازگشت").fetchSemanticsNodes().isEmpty() }

        field("نام پدر").performTextInput("حسن")
        // Saving before a parking place is picked must be refused with this toast.
        save("لطفا موقعیت جغرافیایی محل پارک خودرو را ثبت کنید")

        profileList.performScrollToIndex(3)   // the parking place, the list's last item
        // Matches nodes that have neither text nor a content description.
        val unlabelled = SemanticsMatcher("no text") {
            it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() &&
                it.config.getOrNull(SemanticsProperties.ContentDescription).isNullOrEmpty()
        }
        compose.onAllNodes(hasClickAction() and unlabelled).onLast().performClick()   // the map's tap overlay
        waitFor { shown("تایید مکان") }
        // A 300 ms drag across the root pans the map before the spot is confirmed.
        compose.onRoot().performTouchInput { swipe(center, center.copy(x = center.x - 200f, y = center.y - 150f), 300) }
        compose.onNodeWithText("تایید مکان").performClick()

        // Confirming closes the map, and the test waits until the save button is back.
        waitFor { shown("ذخیره اطلاعات") }
        save("پروفایل با موفقیت بروزرسانی شد")
        // The rule zeroed these, so a non-zero latitude shows the pick was stored locally.
        val picked = prefs.getLatitudeBlocking() to prefs.getLongitudeBlocking()
        assertNotEquals(0.0, picked.first)
        // The stored pair must equal what the backend received as the parking coordinates.
        assertEquals(picked, account.profile["parking_Latitude"] to account.profile["parking_Longitude"])
        // The father's name typed before the pick survived the map round trip and was saved along
        // with it.
        assertEquals("حسن", account.profile["fatherName"])
    }
}
