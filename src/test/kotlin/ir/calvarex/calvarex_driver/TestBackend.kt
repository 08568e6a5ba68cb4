package ir.calvarex.calvarex_driver

import android.app.Application

import androidx.test.core.app.ApplicationProvider

import backend.BackendStandIn

import dagger.hilt.android.EntryPointAccessors

import ir.calvarex.calvarex_driver.activity.Model.OtpLoginRequest
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Utils.FirebaseMessagingEntryPoint
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager

import kotlinx.coroutines.runBlocking

/**
 * The backend stand-in shared by every test of this JVM, on a free loopback port, with the app's
 * `getBaseUrl()` setting pointed at it before any Application starts.
 */
object TestBackend {
    val standIn = BackendStandIn().also { it.start() }

    init {
        System.setProperty("calvarex.baseUrl", standIn.baseUrl.trimEnd('/'))
    }

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The app's own ApiService from its Hilt graph. */
    fun api(): ApiService =
        EntryPointAccessors.fromApplication(app, FirebaseMessagingEntryPoint::class.java).apiService()

    /**
     * Registers [phone] at the stand-in (with a parking place unless [completeProfile] is false), logs in by
     * SMS code through the API and stores the session as the app does.
     */
    fun signIn(phone: String, prefs: PreferenceManager = PreferenceManager(app), completeProfile: Boolean = true) = runBlocking {
        if (standIn.state.account(phone) == null) {
            val profile = standIn.state.registerDriver(phone, "علی", "راننده", "00" + phone.takeLast(8)).profile
            if (completeProfile) profile.putAll(mapOf("parking_Latitude" to 35.7, "parking_Longitude" to 51.4))
        }
        api().sendSmsOtp(phone, "test-device")
        val body = api().otpLogin(OtpLoginRequest(phone, standIn.state.lastCode(phone)!!, "test-device")).body()!!
        prefs.saveTokens(body.dataToken.token, body.dataToken.refreshToken, "OTP")
    }
}
