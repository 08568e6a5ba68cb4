/*
 * Keeps a shared Compose state in step with the map's center point. Every scroll or zoom copies
 * the current center, so readers of that state recompose with the new position.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.runtime.MutableState

import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

class MapPickerMapListener(
    private val mapView: MapView,
    private val currentMapCenter: MutableState<GeoPoint?>
) : MapListener{
    override fun onScroll(event: ScrollEvent?): Boolean {
        // The safe cast stores null whenever mapCenter is not a GeoPoint.
        currentMapCenter.value = mapView.mapCenter as? GeoPoint
        return true
    }

    override fun onZoom(event: ZoomEvent?): Boolean {
        currentMapCenter.value = mapView.mapCenter as? GeoPoint
        return true
    }
}
