/*
 * Stores the phone number string as given, replacing any number saved before.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.savePhoneNumber(phoneNumber: String) {
    this[PreferenceManager.PHONE_NUMBER_KEY] = phoneNumber
}
