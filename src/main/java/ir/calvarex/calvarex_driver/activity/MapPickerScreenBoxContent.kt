/*
 * Lays out the picker's map full-size inside the scaffold padding, with a red location pin fixed
 * over the map's middle and a translucent card pinned at the top. The map itself is created by the
 * caller and only hosted here. Its marker overlays are cleared whenever the view updates.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

@Composable
fun MapPickerScreenBoxContent(mapView: MapView, innerPadding: PaddingValues) {
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(innerPadding)) {
        // The factory returns the caller's MapView, so the same instance is reused.
        // filterIsInstance builds a separate list first, so removing from overlays does not change
        // the list being iterated.
        AndroidView(
            factory = { mapView },
            modifier = Modifier.fillMaxSize(),
            update = { mv ->
                // Drop all marker overlays from the map on each update
                mv.overlays.filterIsInstance<Marker>().forEach { mv.overlays.remove(it) }
            }
        )
        Icon(
            imageVector = Icons.Default.LocationOn,
            contentDescription = "مارکر انتخاب موقعیت",
            modifier = Modifier
                .align(Alignment.Center)
                .size(48.dp)
                .offset(x = 0.dp, y = (-24).dp),
            tint = Color.Red
        )
        Card(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(16.dp),
            backgroundColor = Color.White.copy(alpha = 0.9f),
            elevation = 4.dp
        ) {
        }
    }
}
