/*
 * Stores the full name string unchanged, replacing any name saved before.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveFullName(fullName: String) {
    this[PreferenceManager.FULL_NAME_KEY] = fullName
}
