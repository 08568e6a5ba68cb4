/*
 * rememberMapViewWithLifecycle creates one osmdroid MapView per composition and registers a
 * lifecycle observer for it. It must run first; its result is then passed to MapViewContainer,
 * which embeds the view and, on each update, recentres it and keeps exactly one marker at the
 * given coordinates.
 */
package ir.calvarex.calvarex_driver.activity

import android.preference.PreferenceManager
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * An osmdroid MapView kept across recompositions whose resume, pause and detach follow the
 * current lifecycle owner (MapViewLifecycleObserver), until it leaves composition.
 */
@Composable
fun rememberMapViewWithLifecycle(): MapView {
    val context = LocalContext.current
    val mapView = remember {
        // osmdroid's configuration is loaded from the default preferences inside remember, so it
        // runs once and before the MapView is constructed.
        Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context))
        MapView(context).apply {
            setTileSource(TileSourceFactory.MAPNIK)
            controller.setZoom(16.0)
        }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on both values, so a different lifecycle owner gets a fresh observer and the old one
    // is removed through the returned disposable.
    DisposableEffect(lifecycle, mapView) {
        val observer = MapViewLifecycleObserver(mapView)
        lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycle, observer)
    }
    return mapView
}

/** Shows mapView centred on the given point, with a marker there. */
@Composable
fun MapViewContainer(mapView: MapView, latitude: Double, longitude: Double) {
    // The factory hands back the existing view instead of creating one. The update block runs
    // again on recomposition with the current coordinates.
    AndroidView(factory = { mapView }, modifier = Modifier.fillMaxSize()) { view ->
        val point = GeoPoint(latitude, longitude)
        view.controller.setCenter(point)
        // Every Marker overlay is cleared before adding the new one, so repeated updates never
        // stack markers. Overlays of other types are kept.
        view.overlays.removeAll { it is Marker }
        view.overlays.add(Marker(view).apply {
            position = point
            // The marker's bottom centre sits on the point, so a pin-shaped icon points at the
            // location.
            setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
        })
        view.invalidate()
    }
}
