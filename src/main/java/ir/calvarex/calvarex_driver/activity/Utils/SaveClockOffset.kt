/*
 * Stores a millisecond clock offset as a Long, replacing any earlier value.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveClockOffset(offsetMs: Long) {
    this[PreferenceManager.CLOCK_OFFSET_KEY] = offsetMs
}
