/*
 * Runs a GPS check repeatedly through a Handler for as long as the GPS dialog flag is set.
 */
package ir.calvarex.calvarex_driver.activity

import android.os.Handler
import androidx.compose.runtime.MutableState

// Runnable برای چرخه بررسی GPS
class GpsStatusRunnable internal constructor(
    private val checkGpsStatus: () -> Unit,
    private val handler: Handler,
    private val showGpsDialog: MutableState<Boolean>
) : Runnable {

    override fun run() {
        checkGpsStatus()
        if (showGpsDialog.value) {
            // Reposts itself after 2000 ms only while the flag is still true after the check, so
            // once it reads false, no further run is scheduled.
            handler.postDelayed(this, 2000)
        }
    }
}
