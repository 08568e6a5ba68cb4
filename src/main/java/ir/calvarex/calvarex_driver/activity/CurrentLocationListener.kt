/*
 * Receives location updates and stores the latest fix in a Compose MutableState, so composables
 * that read that state recompose when the position changes. Provider and status callbacks are
 * ignored.
 */
package ir.calvarex.calvarex_driver.activity

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import androidx.compose.runtime.MutableState

// LocationListener برای دریافت موقعیت جغرافیایی
class CurrentLocationListener internal constructor(
    private val currentLocation: MutableState<Location?>
) : LocationListener {

    override fun onLocationChanged(location: Location) {
        // Each fix replaces the previous one, and the state stays null until the first update
        // arrives.
        currentLocation.value = location
    }

    override fun onProviderDisabled(provider: String) {
        // No action needed
    }

    override fun onProviderEnabled(provider: String) {
        // No action needed
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        // No action needed
    }
}
