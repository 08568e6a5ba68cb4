/*
 * Deletes the access token, refresh token and login type together, so a later read finds none of
 * them.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.clearTokens() {
    remove(PreferenceManager.ACCESS_TOKEN_KEY)
    remove(PreferenceManager.REFRESH_TOKEN_KEY)
    remove(PreferenceManager.LOGIN_TYPE_KEY) // ✅ نوع لاگین هم پاک شود
}
