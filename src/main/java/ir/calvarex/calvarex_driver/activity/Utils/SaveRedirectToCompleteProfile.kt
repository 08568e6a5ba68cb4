/*
 * Stores a Boolean flag under the complete-profile redirect key, overwriting any earlier value.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveRedirectToCompleteProfile(value: Boolean) {
    this[PreferenceManager.REDIRECT_TO_COMPLETE_PROFILE_KEY] = value
}
