package ir.calvarex.calvarex_driver.activity.Utils

import android.content.Context
import android.provider.Settings

/**
 * Reads the system's "automatic date and time" and "automatic time zone" switches.
 */
object TimeSettingsHelper {

    fun isAutoTimeEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME, 0) == 1

    fun isAutoTimeZoneEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0) == 1
}
