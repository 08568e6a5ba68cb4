/*
 * Keeps a session UUID in memory and copies it into SharedPreferences under one key, so the value
 * survives process restarts until it is cleared. getCurrentSessionUUID tries the in-memory copy
 * first, then the stored value, and generates and saves a new UUID only when both are absent.
 * clearCurrentSession empties both, so the next lookup creates a new one. generateFreshUUID
 * returns a random UUID and touches neither store.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import android.content.Context
import android.content.SharedPreferences

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceInfoProvider @Inject constructor(
    private val context: Context,
    private val prefs: SharedPreferences
) {

    companion object {
        private const val KEY_CURRENT_SESSION_UUID = "key_current_session_uuid"
    }

    val deviceType: Int = 1
    private var currentSessionUUID: String? = null

    /**
     * ایجاد UUID جدید برای session و ذخیره آن
     */
    fun generateNewSessionUUID(): String {
        val newUUID = UUID.randomUUID().toString()
        currentSessionUUID = newUUID
        prefs.edit()
            .putString(KEY_CURRENT_SESSION_UUID, newUUID)
            .apply()
        return newUUID
    }

    /**
     * بازیابی UUID جاری یا ایجاد جدید در صورت عدم وجود
     */
    fun getCurrentSessionUUID(): String {
        return currentSessionUUID ?: run {
            val stored = prefs.getString(KEY_CURRENT_SESSION_UUID, null)
            stored?.also { currentSessionUUID = it } ?: generateNewSessionUUID()
        }
    }

    /**
     * ایجاد UUID جدید بدون ذخیره‌سازی
     */
    fun generateFreshUUID(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * پاک کردن UUID جاری
     */
    fun clearCurrentSession() {
        currentSessionUUID = null
        prefs.edit()
            .remove(KEY_CURRENT_SESSION_UUID)
            .apply()
    }
}
