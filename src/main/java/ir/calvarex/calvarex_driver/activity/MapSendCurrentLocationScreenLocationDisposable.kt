/*
 * Returned from a Compose DisposableEffect so that leaving composition stops the location updates
 * sent to the listener.
 */
package ir.calvarex.calvarex_driver.activity

import android.location.LocationManager
import androidx.compose.runtime.DisposableEffectResult

internal class MapSendCurrentLocationScreenLocationDisposable(
    private val locationManager: LocationManager,
    private val listener: CurrentLocationListener
) : DisposableEffectResult {

    /**
     * Without this, updates keep reaching the listener after the screen is gone.
     */
    override fun dispose() = locationManager.removeUpdates(listener)

}
