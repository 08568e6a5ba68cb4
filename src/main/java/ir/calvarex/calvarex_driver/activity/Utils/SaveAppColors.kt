/*
 * Stores both colour strings unchanged under the primary and secondary colour keys, without
 * parsing them.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveAppColors(primaryHex: String, secondaryHex: String) {
    this[PreferenceManager.PRIMARY_COLOR_KEY] = primaryHex
    this[PreferenceManager.SECONDARY_COLOR_KEY] = secondaryHex
}
