/*
 * Stores a latitude and longitude pair through the preference manager, suspending until that save
 * returns.
 */
package ir.calvarex.calvarex_driver.activity

import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager

internal suspend fun saveUserLocation(preferenceManager: PreferenceManager, lat: Double, lng: Double) {
    preferenceManager.saveLocation(lat, lng)
}
