/*
 * Renders a floating button that either refreshes the user's location or shows a Toast naming what
 * blocks it. The permission and GPS flags live in shared MutableState and are read when the button
 * is tapped. On success the click hands the location client, the scope, the map-view state, and
 * the location and map-center states to updateUserLocation, so it works on the same state objects
 * the rest of the screen holds.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.GpsFixed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.google.android.gms.location.FusedLocationProviderClient

import ir.calvarex.calvarex_driver.activity.theme.AppTheme

import kotlinx.coroutines.CoroutineScope

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

class MyLocationFab(
    private val fusedLocationClient: FusedLocationProviderClient,
    private val scope: CoroutineScope,
    private val currentMapView: State<MapView?>,
    private val context: Context,
    private val hasLocationPermission: MutableState<Boolean>,
    private val gpsEnabled: MutableState<Boolean>,
    private val userLocation: MutableState<GeoPoint?>,
    private val currentMapCenter: MutableState<GeoPoint?>
) {
    @Composable
    operator fun invoke() {
        // The click lambda is kept across recompositions, keyed on the client, scope, map-view
        // state and context. The flags need not be keys because their .value is read inside the
        // lambda each time it runs, so it sees current values.
        FloatingActionButton(
            onClick = remember(fusedLocationClient, scope, currentMapView, context) {
                {
                    when {
                        hasLocationPermission.value && gpsEnabled.value -> {
                            updateUserLocation(fusedLocationClient, hasLocationPermission, scope, userLocation, currentMapView, currentMapCenter)
                        }
                        // This branch is reached only when permission or GPS is missing. If both
                        // are missing, GPS is checked first, so only the GPS prompt appears, never
                        // the permission one.
                        !gpsEnabled.value -> {
                            Toast.makeText(context, "لطفاً GPS را فعال کنید", Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            Toast.makeText(context, "لطفاً دسترسی موقعیت مکانی را فعال کنید", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            },
            modifier = Modifier.padding(end = 16.dp, bottom = 80.dp),
            backgroundColor = AppTheme.colors.primaryOrange,
            contentColor = Color.White
        ) {
            Icon(
                imageVector = Icons.Outlined.GpsFixed,
                contentDescription = "دریافت موقعیت فعلی"
            )
        }
    }
}
