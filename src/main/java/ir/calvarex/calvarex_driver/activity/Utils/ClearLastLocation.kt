/*
 * Removes the five last-location entries that saveLastLocation writes, while leaving the separate
 * latitude/longitude pair intact.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.clearLastLocation() {
    remove(PreferenceManager.LAST_LAT_KEY)
    remove(PreferenceManager.LAST_LNG_KEY)
    remove(PreferenceManager.LAST_SPEED_KEY)
    remove(PreferenceManager.LAST_ACCURACY_KEY)
    remove(PreferenceManager.LAST_TIMESTAMP_KEY)
}
