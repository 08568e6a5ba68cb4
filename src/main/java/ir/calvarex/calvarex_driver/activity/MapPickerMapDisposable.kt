/*
 * Pauses a MapView and detaches its map listener when the owning Compose effect is disposed.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.runtime.DisposableEffectResult

import org.osmdroid.views.MapView

class MapPickerMapDisposable(
     private val mapView: MapView,
     private val mapListener: MapPickerMapListener
) : DisposableEffectResult {
    override fun dispose() {
        mapView.onPause()
        // After removal, scroll and zoom no longer write into the shared center state.
        mapView.removeMapListener(mapListener)
    }
}
