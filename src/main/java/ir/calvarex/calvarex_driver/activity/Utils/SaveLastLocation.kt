/*
 * Copies a fix's coordinates, speed, accuracy and time into the keys that clearLastLocation
 * removes.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import android.location.Location

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveLastLocation(location: Location) {
    this[PreferenceManager.LAST_LAT_KEY] = location.latitude
    this[PreferenceManager.LAST_LNG_KEY] = location.longitude
    this[PreferenceManager.LAST_SPEED_KEY] = location.speed
    // Accuracy is a Float in metres, so 12.9 is truncated to 12.
    this[PreferenceManager.LAST_ACCURACY_KEY] = location.accuracy.toInt()
    // Fix time in epoch milliseconds.
    this[PreferenceManager.LAST_TIMESTAMP_KEY] = location.time
}
