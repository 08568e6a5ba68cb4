/*
 * Robolectric unit tests for pieces beneath the screens, with no activity launched. They cover the
 * Authorization header chosen by login type, the location filter's limit on rejected fixes, the
 * Room queue of unsent locations and its flush, OTP refusals surfacing as IOException, and upload
 * progress reporting. Every test shares TestBackend's app context and one PreferenceManager over
 * the common DataStore. Tests that depend on the session clear or set tokens themselves first.
 */
package ir.calvarex.calvarex_driver

import android.location.Location

import androidx.room.Room

import ir.calvarex.calvarex_driver.activity.DataBase.AppDatabase
import ir.calvarex.calvarex_driver.activity.DataBase.PendingLocation
import ir.calvarex.calvarex_driver.activity.Repository.AuthRepositoryImpl
import ir.calvarex.calvarex_driver.activity.Repository.LocationFilter
import ir.calvarex.calvarex_driver.activity.Repository.LocationRepository
import ir.calvarex.calvarex_driver.activity.Repository.ProgressRequestBody
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Utils.DeviceIdProviderImpl
import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider
import ir.calvarex.calvarex_driver.activity.Utils.FileLogger
import ir.calvarex.calvarex_driver.activity.Utils.NetworkModule
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager

import com.google.android.gms.location.LocationServices

import java.io.File
import java.io.IOException

import kotlinx.coroutines.runBlocking

import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FoundationRulesTest {
    private val backend = TestBackend
    /**
     * Shares the DataStore with every other PreferenceManager in the process, so tokens left by
     * one test are visible to the next unless cleared.
     */
    private val prefs = PreferenceManager(backend.app)

    /** The Authorization header AuthInterceptor puts on a request, caught before it leaves. */
    private fun authorizationSent(): String? {
        // Written by the capturing interceptor below and read once the call has finished.
        var sent: String? = null
        // The real client with AuthInterceptor gets one more interceptor that records the header
        // and answers with a canned 200. No connection to the loopback URL is ever opened.
        val client = NetworkModule.provideOkHttpClient(NetworkModule.provideAuthInterceptor(prefs)).newBuilder()
            .addInterceptor { chain ->
                sent = chain.request().header("Authorization")
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("".toResponseBody()).build()
            }.build()
        // close() releases the canned response so the call leaves nothing open.
        client.newCall(Request.Builder().url("http://127.0.0.1/").build()).execute().close()
        return sent
    }

    @Test
    fun authHeaderFollowsTheLoginType() = runBlocking {
        prefs.saveTokens("qr-token", "r", "QR")
        assertEquals("qr-code-token qr-token", authorizationSent())
        prefs.saveTokens("otp-token", null, "OTP")
        assertEquals("Bearer otp-token", authorizationSent())
        assertEquals("r", prefs.getRefreshTokenBlocking())   // a null refresh token keeps the old one
        prefs.clearTokens()
        assertNull(authorizationSent())
    }

    private fun fix(lat: Double, lng: Double, accuracy: Float, time: Long) = Location("gps").apply {
        latitude = lat; longitude = lng; this.accuracy = accuracy; this.time = time
    }

    @Test
    fun kalmanFilterRejectsInaccurateFixesButNotMoreThanThreeInARow() {
        val filter = LocationFilter()
        var last: Location? = null
        // The third argument is the fix's accuracy squared, so 5 m gives 25 and 100 m gives 10000.
        // last is updated after every check, accepted or not, so each fix is judged against the
        // one just before it.
        fun check(loc: Location) = filter.isLocationValid(loc, last, loc.accuracy.toDouble() * loc.accuracy).also { last = loc }
        assertTrue(check(fix(35.70, 51.40, 5f, 1_000)))        // first fix initialises
        assertTrue(check(fix(35.7001, 51.4001, 5f, 2_000)))    // accurate fix follows
        // Three 100 m fixes, one second apart at 3000, 4000 and 5000 ms, each about 0.02 degrees
        // from the last accurate position: all rejected.
        repeat(3) { i -> assertFalse(check(fix(35.72, 51.42, 100f, 3_000L + i * 1_000))) }
        assertTrue(check(fix(35.72, 51.42, 100f, 6_000)))      // the fourth in a row is let through
    }

    @Test
    fun failedSendsWaitInRoomAndAreFlushedAfterTheNextSuccess() = runBlocking {
        // An in-memory database keeps the queue's rows inside this test; only its DAO is kept.
        val dao = Room.inMemoryDatabaseBuilder(backend.app, AppDatabase::class.java).build().pendingLocationDao()
        // Builds repositories that differ only in their ApiService but share the DAO and prefs, so
        // rows queued by one are flushed by another.
        fun repository(api: ApiService) = LocationRepository(
            api, LocationServices.getFusedLocationProviderClient(backend.app), dao,
            FileLogger(backend.app), DeviceIdProviderImpl(backend.app), prefs
        )
        val repository = repository(backend.api())
        // Without tokens the backend rejects the send.
        prefs.clearTokens()
        // Each later fix is 5 seconds newer than the one before.
        val now = System.currentTimeMillis()
        assertTrue(repository.sendLocationToServer(fix(35.7010, 51.4010, 8f, now)).isFailure)   // 401: no session
        assertEquals(1, dao.getAll().size)   // four attempts, one pending row: the rest were within 5 m

        // no network: the four attempts, 6 s of backoff apart in all, queue the fix once
        val offline = NetworkModule.provideOkHttpClient(NetworkModule.provideAuthInterceptor(prefs)).newBuilder()
            .addInterceptor { throw IOException("offline") }.build()
        // The offline client throws IOException from every call, so this send fails without
        // reaching the backend.
        assertTrue(repository(NetworkModule.provideApiService(offline)).sendLocationToServer(fix(35.7050, 51.4050, 8f, now + 5_000)).isFailure)
        // The second failure adds its own row beside the first, making two pending.
        assertEquals(2, dao.getAll().size)

        // signIn stores the new tokens through this same prefs, which the repository's client
        // reads.
        backend.signIn("09121110001", prefs)
        assertTrue(repository.sendLocationToServer(fix(35.7100, 51.4100, 8f, now + 10_000)).isSuccess)
        // A successful send drains the queue completely.
        assertTrue(dao.getAll().isEmpty())
        // The backend keeps each received body; the latitudes of both queued fixes and the new one
        // must all be among them.
        val stored = backend.standIn.state.locations.map { it.body.get("addressLatitude").asDouble }
        assertTrue(stored.containsAll(listOf(35.7010, 35.7050, 35.7100)))

        // a row stored again under its id replaces the old one
        dao.insert(PendingLocation(addressLatitude = 35.7, addressLongitude = 51.4, speed = 0f, insertDatetime = "t",
            gpsDeviceId = "d", accuracy = 5, isEndOfRoute = false, isInvalidLog = false))
        val row = dao.getAll().single()
        // copy keeps the row's id, so this insert targets the existing row.
        dao.insert(row.copy(isEndOfRoute = true))
        assertEquals(listOf(row.copy(isEndOfRoute = true)), dao.getAll())
    }

    @Test
    fun otpCodesRefusedByTheServerThrowIOException() {
        // Mode 0 is Context.MODE_PRIVATE.
        val repository = AuthRepositoryImpl(backend.api(), DeviceInfoProvider(backend.app, backend.app.getSharedPreferences("device", 0)))
        // The backend refuses this code. Both the login and the registration path must turn that
        // refusal into IOException rather than a result.
        assertThrows(IOException::class.java) { runBlocking { repository.otpLogin("09121110009", "000000") } }
        assertThrows(IOException::class.java) { runBlocking { repository.otpRegisteration("09121110009", "000000") } }
    }

    @Test
    fun uploadProgressReachesAListenerMadeAtTheCall() {
        // 20 000 zero bytes, enough for the body to report progress more than once while writing.
        val file = File.createTempFile("upload", ".bin").apply { writeBytes(ByteArray(20_000)) }
        val seen = mutableListOf<Int>()
        val body = ProgressRequestBody(file, null) { seen += it }   // held by the body alone
        // System.gc only asks for a collection. If the body held the listener weakly, the listener
        // could be lost before writeTo runs.
        System.gc()
        body.writeTo(Buffer())
        // Progress is a percentage, and writing the whole file must end with 100.
        assertEquals(100, seen.last())
    }
}
