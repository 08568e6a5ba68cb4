package ir.calvarex.calvarex_driver.activity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

suspend fun animateMapToLocation(
    newLocation: GeoPoint,
    currentMapView: State<MapView>,
    currentMapCenter: MutableState<GeoPoint?>
) {
    // Waits 300 ms, then switches to the main thread, since the map view and its controller are
    // driven there.
    delay(300)
    withContext(Dispatchers.Main) {
        currentMapView.value.controller.animateTo(newLocation)
        // The center state takes the target at once, before the animation ends.
        currentMapCenter.value = newLocation
    }
}
