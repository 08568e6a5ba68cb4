/*
 * Tests tracking from home, LocationTrackingService, the map's trip report and sign-out, with
 * locations pushed by the test. `FusedProviderStandIn` replaces
 * `LocationServices.getFusedLocationProviderClient` with a proxy that only records and removes
 * callbacks. `feed` then hands each callback a location. The order-0 rule points the app at this
 * class's backend, picks a fresh phone, signs in and sets permissions, GPS, automatic time and
 * internet. Services the app starts are only recorded, so `runStartedService` runs them through a
 * ServiceController. Results are read from the backend's received locations and trip events and
 * from Room's pending table.
 */
package ir.calvarex.calvarex_driver

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.room.Room

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import ir.calvarex.calvarex_driver.activity.DataBase.AppDatabase
import ir.calvarex.calvarex_driver.activity.MainActivity
import ir.calvarex.calvarex_driver.activity.Utils.LocationTrackingService
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager

import java.lang.reflect.Proxy
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.runBlocking

import okhttp3.OkHttpClient
import okhttp3.Request

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Device stand-in for the fused location provider (no Google Play services here): fixes come from [feed]. */
@Implements(LocationServices::class)
class FusedProviderStandIn {
    companion object {
        /**
         * A copy-on-write list, so `feed` can iterate while the service adds or removes callbacks
         * without a ConcurrentModificationException.
         */
        val callbacks = CopyOnWriteArrayList<LocationCallback>()

        /**
         * Every registered callback gets a LocationResult holding just this one location.
         */
        fun feed(fix: Location) = callbacks.forEach { it.onLocationResult(LocationResult.create(listOf(fix))) }

        /**
         * With this class as a shadow, the static `LocationServices` method returns the proxy
         * below.
         */
        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, m, args ->
                val callback = args?.filterIsInstance<LocationCallback>()?.firstOrNull()
                // Only update requests and removals change the list; every other method call is
                // ignored.
                when (m.name) {
                    "requestLocationUpdates" -> callbacks += callback!!
                    "removeLocationUpdates" -> callbacks -= callback!!
                }
                // Task-returning methods get an already-completed Task, so code waiting on it
                // continues. Every other method returns null.
                if (Task::class.java.isAssignableFrom(m.returnType)) Tasks.forResult<Void>(null) else null
            } as FusedLocationProviderClient
    }
}

/** J19, J20, J23, J24: home with tracking on/off, the tracking service, the trip report and sign-out. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedProviderStandIn::class])
class TrackingJobsTest {
    private val backend = TestBackend
    private val app get() = backend.app
    private val prefs get() = PreferenceManager(app)
    /**
     * Set per test by the rule, so each test uses its own account.
     */
    private var phone = ""
    /**
     * Kept so a later start of the service reuses the same instance instead of creating another.
     */
    private var service: ServiceController<LocationTrackingService>? = null

    private companion object {
        /** Read before this sandbox's TestBackend starts. */
        val otherBaseUrl: String? = System.getProperty("calvarex.baseUrl")
    }

    /**
     * The phone as the test needs it: a session, location permissions, GPS on, automatic time and zone.
     * The shadow gives this class its own sandbox and TestBackend, so the app is pointed at this
     * stand-in for the test and back at the other sandboxes' one afterwards.
     */
    @get:Rule(order = 0)
    val phoneSettings = object : ExternalResource() {
        // Puts the earlier base URL back after the test, if there was one.
        override fun after() { otherBaseUrl?.let { System.setProperty("calvarex.baseUrl", it) } }

        override fun before(): Unit = runBlocking {
            System.setProperty("calvarex.baseUrl", backend.standIn.baseUrl.trimEnd('/'))
            // A fresh 11-digit phone from the clock, e.g. `nanoTime() % 900000 == 23456` gives
            // "09127123456".
            phone = "09127" + (100000 + System.nanoTime() % 900000)
            // Callbacks left by an earlier test would otherwise receive this test's locations.
            FusedProviderStandIn.callbacks.clear()
            // The last location and the tracking flag are reset, so the home screen starts with
            // tracking off.
            prefs.clearLastLocation()
            prefs.saveIsTracking(false)
            // Stores a session for the new phone before MainActivity starts.
            backend.signIn(phone)
            shadowOf(app).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
            )
            shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
            Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
            // The active network starts with internet capability.
            internet(true)
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The backend's id for this test's account, used to filter shared records.
     */
    private val driverId get() = backend.standIn.state.account(phone)!!.driverId
    /**
     * Bodies of the locations the backend received for this driver only.
     */
    private fun sent() = backend.standIn.state.locations.filter { it.driverId == driverId }.map { it.body }

    private val cm get() = app.getSystemService(ConnectivityManager::class.java)!!

    /** Room's pending fixes, read from the app's database file. */
    private fun pending() = Room.databaseBuilder(app, AppDatabase::class.java, "app.db").build()
        .let { db -> runBlocking { db.pendingLocationDao().getAll() }.also { db.close() } }

    private fun internet(on: Boolean) {
        // New capabilities carry INTERNET only when `on`, and they replace those of the active
        // network.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Waits for [condition], moving the paused main looper's clock [stepMs] at a time. */
    private fun waitFor(stepMs: Long = 100, condition: () -> Boolean) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        condition()
    }

    private fun hasText(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Starts at 35.70 for each test instance and rises with each `feed`.
     */
    private var lat = 35.70

    /** A fresh fix about 55 m north of the last, as the fused provider delivers it. */
    private fun feed(accuracy: Float = 8f) = FusedProviderStandIn.feed(Location("fused").apply {
        lat += 0.0005
        latitude = lat; longitude = 51.40; this.accuracy = accuracy
        // Time and elapsed-realtime are current, so the location is not stale.
        time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })

    /** The service runs what the app asked Android to start (only recorded under Robolectric). */
    private fun runStartedService(action: String) {
        var intent: Intent? = null
        // `nextStartedService` takes the recorded start off the queue, so each start is run once.
        waitFor { intent = shadowOf(app).nextStartedService; intent != null }
        assertEquals(action, intent!!.action)
        // An existing controller gets the new intent with start id 2; otherwise a service is
        // built, created and started with id 1.
        service = service?.withIntent(intent)?.startCommand(0, 2)
            ?: Robolectric.buildService(LocationTrackingService::class.java, intent).create().startCommand(0, 1)
    }

    /** From the app's start to home, then the power button with GPS and internet on. */
    private fun startTracking() {
        // The button is the off-state text; the app must then ask for the start action.
        waitFor { hasText("ردیابی خاموش است") }
        compose.onNodeWithText("ردیابی خاموش است").performClick()
        runStartedService(LocationTrackingService.ACTION_START)
        // Android tells a new default-network callback that the network is there.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        // The first location sent shows tracking really started.
        feed()
        waitFor { sent().size == 1 }
    }

    @Test
    fun homeTurnsTrackingOnAndOffAndRefusesWithoutInternet() {
        waitFor { hasText("ردیابی خاموش است") }
        // Internet is off before the press, so the app must refuse to start.
        internet(false)
        compose.onNodeWithText("ردیابی خاموش است").performClick()
        waitFor { hasText("عدم دسترسی به اینترنت") }
        compose.onNodeWithText("GPS یا اینترنت فعال نیست").assertExists()
        // No service start may be recorded.
        assertNull(shadowOf(app).peekNextStartedService())
        compose.onNodeWithText("اوکی").performClick()

        internet(true)
        // With internet back, the normal start works and the tracking flag is stored.
        startTracking()
        waitFor { hasText("ردیابی فعال است") }
        assertTrue(prefs.getIsTrackingBlocking())

        // A second press asks for the stop action.
        compose.onNodeWithText("ردیابی فعال است").performClick()
        runStartedService(LocationTrackingService.ACTION_STOP)
        // Stopping sends a last location marked as the end of route.
        waitFor { hasText("ردیابی خاموش است") && sent().any { it.get("isEndOfRoute").asBoolean } }
        // The service then stops itself and removes its location callback.
        waitFor(500) { shadowOf(service!!.get()).isStoppedBySelf }
        assertTrue(FusedProviderStandIn.callbacks.isEmpty())
    }

    @Test
    fun serviceFiltersFixesKeepsFailedOnesInRoomAndBulkSendsThem() = runBlocking {
        startTracking()
        feed(accuracy = 100f)   // too inaccurate: dropped
        // A single 100 ms step so the service can handle the dropped location before the count is
        // checked.
        waitFor { true }
        assertEquals(1, sent().size)

        val token = prefs.getAccessTokenBlocking()!!
        prefs.clearTokens()     // the backend now answers 401
        feed()
        // four tries, 2 s and 4 s apart, then the home shows the failure; the fix waits in Room
        waitFor(500) { hasText("خطا در ارسال موقعیت") && hasText("موقعیت‌های در صف ارسال: 1") }
        assertEquals(1, sent().size)
        // The queued row is the location fed last.
        assertEquals(listOf(lat), pending().map { it.addressLatitude })

        // The token is restored without a refresh token.
        prefs.saveTokens(token, null, "OTP")
        // The next location is sent normally, and the queued one is sent too.
        feed()
        waitFor { hasText("موقعیت‌های در صف ارسال: 0") }
        // Three in all: the first, the queued and the new one, each at a different latitude.
        assertEquals(3, sent().size)
        assertTrue(pending().isEmpty())
        assertEquals(3, sent().map { it.get("addressLatitude").asDouble }.distinct().size)
        assertEquals(1, sent().count { it.has("carId") })   // the queued fix came by BulkSend
    }

    @Test
    fun stickyRestartResumesTrackingAndDestroyReleasesTheNetwork() = runBlocking {
        waitFor { hasText("ردیابی خاموش است") }
        prefs.saveIsTracking(true)   // tracking was on when Android killed the process
        // A null intent is what a sticky restart delivers; with the stored flag on, the service
        // must resume tracking.
        service = Robolectric.buildService(LocationTrackingService::class.java, null).create().startCommand(0, 1)
        // The restarted service runs in the foreground with a notification.
        assertNotNull(shadowOf(service!!.get()).lastForegroundNotification)
        feed()
        waitFor { sent().size == 1 }
        service!!.destroy()
        // Destroying the service unregisters its network callback.
        assertTrue(shadowOf(cm).networkCallbacks.isEmpty())
    }

    @Test
    fun mapScreenSendsATripEventReport() {
        waitFor { hasText("نمایش نقشه") }
        compose.onNodeWithText("نمایش نقشه").performClick()
        waitFor { hasText("گزارش سفر") }
        // Gives the app's LocationManager a GPS location to attach to the report.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.71; longitude = 51.41; accuracy = 6f; time = System.currentTimeMillis()
        })
        compose.onNodeWithText("گزارش سفر").performClick()
        waitFor { hasText("ترافیک سنگین") }
        compose.onNodeWithText("ترافیک سنگین").performClick()
        compose.onNodeWithText("توضیحات").performTextInput("ترافیک در میدان")
        compose.onNodeWithText("ارسال").performClick()

        waitFor { backend.standIn.state.tripEvents.any { it.driverId == driverId } }
        val record = backend.standIn.state.tripEvents.last { it.driverId == driverId }
        val event = record.body
        // The event type picked maps to id 2.
        assertEquals(2, event.get("shuttleTripEventTypeId").asInt)
        assertEquals("ترافیک در میدان", event.get("description").asString)
        assertEquals(35.71, event.get("latitude").asDouble, 1e-9)
        // the time sent is, as an instant, the moment of the report
        val eventTime = OffsetDateTime.parse(event.get("eventTime").asString).toInstant()
        // Compared as instants, so a different zone offset in the sent time does not matter.
        assertTrue(Duration.between(eventTime, Instant.parse(record.receivedAt)).abs() < Duration.ofMinutes(1))
    }

    @Test
    fun signOutFromTheDrawerStopsTrackingAndGoesBackToTheLoginChoice() {
        startTracking()
        // The token is kept to check afterwards that the backend revoked it.
        val token = prefs.getAccessTokenBlocking()!!
        compose.onNodeWithText("نمایش نقشه").performClick()
        waitFor { hasText("گزارش سفر") }
        compose.onNodeWithContentDescription("Menu").performClick()
        waitFor { hasText("خروج از حساب کاربری") }
        compose.onNodeWithText("خروج از حساب کاربری").performClick()

        // Sign-out asks the service to stop with a final location.
        runStartedService(LocationTrackingService.ACTION_STOP_WITH_FINAL_LOCATION)
        waitFor { hasText("ورود با پیامک") }
        assertTrue(sent().last().get("isEndOfRoute").asBoolean)
        // Sign-out removes the stored token.
        assertNull(prefs.getAccessTokenBlocking())
        // A direct call with the old token must get 401, which shows the backend revoked it.
        val revoked = Request.Builder().url(backend.standIn.baseUrl + "api/driver/ShuttleTripEventType/GetAll")
            .header("Authorization", "Bearer $token").build()
        assertEquals(401, OkHttpClient().newCall(revoked).execute().use { it.code })
        waitFor(500) { shadowOf(service!!.get()).isStoppedBySelf }
        // The tracking flag is stored as off.
        assertFalse(prefs.getIsTrackingBlocking())

        // signed in again by SMS in the same run: home takes tracking as off, and one press starts it
        compose.onNodeWithText("ورود با پیامک").performClick()
        waitFor { hasText("ورود با شماره موبایل") }
        compose.onNode(hasSetTextAction()).apply { performTextClearance(); performTextInput(phone) }
        compose.onNodeWithText("ورود").performClick()
        waitFor { hasText("کد تایید به شماره") }
        // Each digit of the latest code goes into its own box.
        backend.standIn.state.lastCode(phone)!!.forEachIndexed { i, digit ->
            compose.onAllNodes(hasSetTextAction())[i].performTextInput("$digit")
        }
        waitFor { hasText("ردیابی خاموش است") }
        compose.onNodeWithText("ردیابی خاموش است").performClick()
        // The start action proves home took tracking as off after the new sign-in.
        runStartedService(LocationTrackingService.ACTION_START)
    }
}
