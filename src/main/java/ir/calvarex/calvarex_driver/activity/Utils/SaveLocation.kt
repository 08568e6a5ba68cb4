/*
 * Stores a latitude/longitude pair under keys that clearLastLocation does not touch.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveLocation(latitude: Double, longitude: Double) {
    this[PreferenceManager.LATITUDE_KEY] = latitude
    this[PreferenceManager.LONGITUDE_KEY] = longitude
}
