/*
 * Stores the driver id as an Int, overwriting any previous id.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveDriverId(driverId: Int) {
    this[PreferenceManager.DRIVER_ID_KEY] = driverId
}
