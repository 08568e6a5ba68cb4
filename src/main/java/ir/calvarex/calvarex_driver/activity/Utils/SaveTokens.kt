/*
 * Writes the login tokens and login type that clearTokens removes.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveTokens(
    accessToken: String,
    refreshToken: String?,
    loginType: String // ✅ نوع لاگین
) {
    this[PreferenceManager.ACCESS_TOKEN_KEY] = accessToken
    // A null refresh token leaves any previously stored refresh token in place instead of removing
    // it.
    refreshToken?.let {
        this[PreferenceManager.REFRESH_TOKEN_KEY] = it
    }
    this[PreferenceManager.LOGIN_TYPE_KEY] = loginType // ✅ ذخیره loginType
}
