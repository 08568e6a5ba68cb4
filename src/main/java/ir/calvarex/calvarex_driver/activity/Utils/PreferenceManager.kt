/*
 * Keeps the driver's session tokens, login type, identity, saved coordinates, last GPS fix, theme
 * colours and tracking flag in one Preferences DataStore file named "driver_prefs". Every write is
 * a suspend call that runs a single edit transaction, passing the editable preferences to
 * extension functions that do the actual puts and removes. Reads come in two forms. The *Blocking
 * getters block the calling thread until the store's current snapshot is loaded. The colour
 * getters return Flows that emit again after each edit. All instances built on the same Context
 * share one underlying store through the file-level delegate, so values written through one
 * instance are seen by any other.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import android.content.Context
import android.location.Location

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * The delegate creates the DataStore on first access and hands back that same instance afterwards.
 * Tests build several PreferenceManager objects over the same app context, and this is why they
 * all see one store.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "driver_prefs")

/**
 * Session, profile and tracking values in one DataStore. The save and clear bodies are the
 * MutablePreferences extensions beside this file; the *Blocking reads are for callers outside
 * coroutines (OkHttp's interceptor, property initializers, composables).
 */
@Singleton
class PreferenceManager @Inject constructor(
    @ApplicationContext context: Context
) {
    private val dataStore = context.dataStore

    // The strings passed to the key factories are the names stored on disk, so renaming one leaves
    // earlier values unreadable. LAST_LAT/LAST_LNG (the last fix) and LATITUDE/LONGITUDE (written
    // by saveLocation) are separate entries, written by different methods.
    companion object {
        val ACCESS_TOKEN_KEY = stringPreferencesKey("access_token")
        val REFRESH_TOKEN_KEY = stringPreferencesKey("refresh_token")
        val LOGIN_TYPE_KEY = stringPreferencesKey("login_type")
        val LAST_LAT_KEY = doublePreferencesKey("last_lat")
        val LAST_LNG_KEY = doublePreferencesKey("last_lng")
        val LAST_SPEED_KEY = floatPreferencesKey("last_speed")
        val LAST_ACCURACY_KEY = intPreferencesKey("last_accuracy")
        val LAST_TIMESTAMP_KEY = longPreferencesKey("last_timestamp")
        val PRIMARY_COLOR_KEY = stringPreferencesKey("primary_color")
        val SECONDARY_COLOR_KEY = stringPreferencesKey("secondary_color")
        val CLOCK_OFFSET_KEY = longPreferencesKey("clock_offset")
        val DRIVER_ID_KEY = intPreferencesKey("driver_id")
        val FULL_NAME_KEY = stringPreferencesKey("full_name")
        val LATITUDE_KEY = doublePreferencesKey("latitude")
        val LONGITUDE_KEY = doublePreferencesKey("longitude")
        val PHONE_NUMBER_KEY = stringPreferencesKey("phone_number")
        val REDIRECT_TO_COMPLETE_PROFILE_KEY = booleanPreferencesKey("redirect_to_complete_profile")
        val IS_TRACKING_KEY = booleanPreferencesKey("is_tracking")
    }

    // Suspends inside runBlocking until the store's latest snapshot is available, reading the file
    // on first use. It returns null when the key was never written or has been removed.
    private fun <T> read(key: Preferences.Key<T>): T? = runBlocking { dataStore.data.first()[key] }

    // Tokens and login type go in one transaction, so a reader never sees a new access token next
    // to an old login type.
    suspend fun saveTokens(accessToken: String, refreshToken: String?, loginType: String) {
        dataStore.edit { it.saveTokens(accessToken, refreshToken, loginType) }
    }

    suspend fun clearTokens() {
        dataStore.edit { it.clearTokens() }
    }

    // The auth interceptor reads this on every request, which is why it is blocking rather than
    // suspend.
    fun getAccessTokenBlocking(): String? = read(ACCESS_TOKEN_KEY)

    fun getRefreshTokenBlocking(): String? = read(REFRESH_TOKEN_KEY)

    fun getLoginTypeBlocking(): String? = read(LOGIN_TYPE_KEY)

    // Both puts share one edit, so they land together or not at all.
    suspend fun saveUserInfo(phoneNumber: String, fullName: String) {
        dataStore.edit {
            it.savePhoneNumber(phoneNumber)
            it.saveFullName(fullName)
        }
    }

    suspend fun savePhoneNumber(phoneNumber: String) {
        dataStore.edit { it.savePhoneNumber(phoneNumber) }
    }

    fun getPhoneNumberBlocking(): String? = read(PHONE_NUMBER_KEY)

    suspend fun saveDriverId(driverId: Int) {
        dataStore.edit { it.saveDriverId(driverId) }
    }

    // Returns 0 when no id is stored, so callers cannot tell a missing id from a stored 0.
    fun getDriverIdBlocking(): Int = read(DRIVER_ID_KEY) ?: 0

    // The key is rebuilt from the name on each call, and equal names address the same entry. A
    // name such as "is_tracking" therefore reads and writes the same value as IS_TRACKING_KEY.
    suspend fun saveBool(key: String, value: Boolean) {
        dataStore.edit { it[booleanPreferencesKey(key)] = value }
    }

    fun getBool(key: String, default: Boolean): Boolean = read(booleanPreferencesKey(key)) ?: default

    suspend fun saveString(key: String, value: String) {
        dataStore.edit { it[stringPreferencesKey(key)] = value }
    }

    suspend fun saveLocation(latitude: Double, longitude: Double) {
        dataStore.edit { it.saveLocation(latitude, longitude) }
    }

    // 0.0 stands for "nothing stored". The profile tests reset both coordinates to 0.0 to mean
    // that no parking place is kept.
    fun getLatitudeBlocking(): Double = read(LATITUDE_KEY) ?: 0.0

    fun getLongitudeBlocking(): Double = read(LONGITUDE_KEY) ?: 0.0

    suspend fun saveAppColors(primaryHex: String, secondaryHex: String) {
        dataStore.edit { it.saveAppColors(primaryHex, secondaryHex) }
    }

    // DataStore re-emits after any edit to the file, not only edits to this key, so collectors may
    // receive the same colour several times.
    fun getPrimaryColorFlow(): Flow<String?> = dataStore.data.map { it[PRIMARY_COLOR_KEY] }

    fun getSecondaryColorFlow(): Flow<String?> = dataStore.data.map { it[SECONDARY_COLOR_KEY] }

    suspend fun saveRedirectToCompleteProfile(value: Boolean) {
        dataStore.edit { it.saveRedirectToCompleteProfile(value) }
    }

    suspend fun saveIsTracking(value: Boolean) {
        dataStore.edit { it[IS_TRACKING_KEY] = value }
    }

    fun getIsTrackingBlocking(): Boolean = read(IS_TRACKING_KEY) ?: false

    suspend fun saveLastLocation(location: Location) {
        dataStore.edit { it.saveLastLocation(location) }
    }

    suspend fun clearLastLocation() {
        dataStore.edit { it.clearLastLocation() }
    }

    /** The last stored fix, or null when none was saved (or it was cleared). */
    fun getLastLocationBlocking(): Location? = runBlocking {
        // One snapshot feeds every field, so the fix is never mixed from two different saves.
        val prefs = dataStore.data.first()
        // Latitude and longitude are both required, and a missing one yields null. Speed, accuracy
        // and time are optional and keep Location's defaults when absent.
        val lat = prefs[LAST_LAT_KEY] ?: return@runBlocking null
        val lng = prefs[LAST_LNG_KEY] ?: return@runBlocking null
        Location("prefs").apply {
            latitude = lat
            longitude = lng
            prefs[LAST_SPEED_KEY]?.let { speed = it }
            // Accuracy is stored under an Int key, so it comes back as whole metres widened to
            // Float; a stored 8 becomes 8.0f.
            prefs[LAST_ACCURACY_KEY]?.let { accuracy = it.toFloat() }
            prefs[LAST_TIMESTAMP_KEY]?.let { time = it }
        }
    }
}
