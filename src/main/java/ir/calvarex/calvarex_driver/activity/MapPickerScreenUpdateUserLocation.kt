package ir.calvarex.calvarex_driver.activity

import android.location.Location
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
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

/**
 * The picker's "my location" step for callers outside MapPickerScreen: with the permission granted
 * it moves the map to the last known fix and records it as the user location and the map center.
 * A null last location changes nothing; a failure is only logged.
 */
fun updateUserLocation(
    fusedLocationClient: FusedLocationProviderClient,
    hasLocationPermission: State<Boolean>,
    scope: CoroutineScope,
    userLocation: MutableState<GeoPoint?>,
    currentMapView: State<MapView?>,
    currentMapCenter: MutableState<GeoPoint?>
) {
    if (hasLocationPermission.value) {
        fusedLocationClient.lastLocation
            .addOnSuccessListener { loc: Location? ->
                loc?.let {
                    val geo = GeoPoint(it.latitude, it.longitude)
                    userLocation.value = geo
                    scope.launch {
                        currentMapView.value?.controller?.animateTo(geo)
                        currentMapCenter.value = geo
                    }
                }
            }
            .addOnFailureListener { e ->
                Log.e("MapPicker", "Error getting location", e)
            }
    }
}
