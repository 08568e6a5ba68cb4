/*
 * Lets the user pick a location on an osmdroid map by panning it under a fixed centre pin, then
 * returns the chosen latitude and longitude to the previous navigation entry. The steps run in
 * order: GPS must be on, checked at start and on each resume; fine-location permission is
 * requested; then the last known fused location centres the map. A MapListener copies the map
 * centre into currentCenterState on every scroll or zoom. The confirm button writes that point to
 * the previous entry's SavedStateHandle as "pickedLocation", together with a "fromMap" flag, and
 * pops back, while the back actions write only "fromMap".
 */
package ir.calvarex.calvarex_driver.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.preference.PreferenceManager
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

import org.osmdroid.config.Configuration
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

@Composable
fun EditMapUserScreen(
    navController: NavHostController,
    model: ProfileViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Wrapped in remember, so the system service is looked up only on the first composition and
    // reused after that.
    val locationManager = remember { context.getSystemService(Context.LOCATION_SERVICE) as LocationManager }
    val gpsEnabledState = remember { mutableStateOf(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) }
    // Starts as the inverse of gpsEnabledState, and the resume observer always writes both values
    // together, so the two stay opposites.
    val gpsDisabledState = remember { mutableStateOf(!gpsEnabledState.value) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Reads the GPS provider again on each ON_RESUME, so that coming back from the location
    // settings screen with GPS on hides the dialog and lets the map load without reopening this
    // screen. The observer is removed on dispose or when lifecycleOwner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                val enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                gpsEnabledState.value = enabled
                gpsDisabledState.value = !enabled
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    if (gpsDisabledState.value) {
        // Forces right-to-left layout for the dialog only; the rest of the screen keeps the
        // inherited direction.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            // onDismissRequest is empty, so tapping outside the dialog does not close it. It goes
            // away only when a resume check finds GPS enabled, and the dismissButton slot holds
            // just an icon.
            AlertDialog(
                onDismissRequest = {  },
                confirmButton = {
                    TextButton(onClick = {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }) { Text("فعال کردن GPS") }
                },
                dismissButton = { Icon(Icons.Default.LocationOn, contentDescription = null) },
                title = { Text("GPS غیرفعال است") },
                text = {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text("برای استفاده از نقشه باید GPS گوشی خود را روشن کنید.")
                    }
                }
            )
        }
    }
    // While GPS is off, nothing below is composed, so no permission request, location fetch or
    // MapView is created.
    if (!gpsEnabledState.value) {
        return
    }

    var locationPermissionGranted by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
        )
    }

    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> locationPermissionGranted = granted }

    // Keyed on the flag, so this runs on entry and again whenever the flag changes. Example: the
    // flag starts false and the request launches; the user denies and the callback sets false
    // again; the key has not changed, so no new request appears.
    LaunchedEffect(locationPermissionGranted) {
        if (!locationPermissionGranted) {
            permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    val userLocationState = remember { mutableStateOf<GeoPoint?>(null) }

    // Uses only the last known location, which may be null. In that case userLocationState stays
    // null and the map is not re-centred.
    LaunchedEffect(locationPermissionGranted) {
        if (locationPermissionGranted) {
            val fusedClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
            fusedClient.lastLocation.addOnSuccessListener { location: Location? ->
                location?.let {
                    userLocationState.value = GeoPoint(it.latitude, it.longitude)
                }
            }
        }
    }

    // Holds the point under the pin. It stays null until the map scrolls or zooms or a user
    // location arrives, and the confirm button does nothing while it is null.
    val currentCenterState = remember { mutableStateOf<GeoPoint?>(null) }

    // Loads osmdroid's configuration from the default shared preferences before the MapView is
    // built. Creating the MapView inside remember means one instance lives across recompositions.
    val mapView = remember {
        Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context))
        MapView(context).apply {
            setTileSource(TileSourceFactory.MAPNIK)
            setMultiTouchControls(true)
            controller.setZoom(16.0)
        }
    }

    // The listener reads mapView.mapCenter instead of event data. Because mapCenter is an
    // IGeoPoint, the is GeoPoint check is needed before storing it. onResume and onPause here tie
    // the map to this effect's enter and leave, not to the activity lifecycle.
    DisposableEffect(mapView) {
        val listener = object : MapListener {
            override fun onScroll(ev: ScrollEvent?): Boolean {
                updateCenter()
                return true
            }
            override fun onZoom(ev: ZoomEvent?): Boolean {
                updateCenter()
                return true
            }
            private fun updateCenter() {
                mapView.mapCenter?.let { center ->
                    if (center is GeoPoint) {
                        currentCenterState.value = center
                    }
                }
            }
        }
        mapView.addMapListener(listener)
        mapView.onResume()
        onDispose {
            mapView.onPause()
            mapView.removeMapListener(listener)
        }
    }

    // Reading the value here keys the effect on it, so each new fix re-centres the map. The centre
    // state is also set directly, so confirming works even before the user moves the map.
    val userLocation = userLocationState.value
    LaunchedEffect(userLocation) {
        userLocation?.let {
            mapView.controller.setCenter(it)
            currentCenterState.value = it
        }
    }
    // System back and the top-bar arrow both set only "fromMap", so the previous screen gets the
    // flag but no new "pickedLocation". If there is no previous entry, nothing is stored but the
    // pop still happens.
    BackHandler {
        navController.previousBackStackEntry?.savedStateHandle?.set("fromMap", true)
        navController.popBackStack()
    }
    // The confirm button stores the centre as a Pair of Doubles. For example, a centre at 10.5,
    // 20.25 is stored as Pair(10.5, 20.25) under "pickedLocation", along with "fromMap" = true.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = {
                        navController.previousBackStackEntry?.savedStateHandle?.set("fromMap", true)
                        navController.popBackStack()
                    }) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = AppTheme.colors.black
                        )
                    }
                },
                backgroundColor = AppTheme.colors.white.copy(alpha = 0.9f),
                elevation = 4.dp
                )
        },
        bottomBar = {
            Button(
                onClick = {
                    currentCenterState.value?.let { center ->
                        navController.previousBackStackEntry
                            ?.savedStateHandle
                            ?.apply {
                                set("pickedLocation", Pair(center.latitude, center.longitude))
                                set("fromMap", true)
                            }
                        // The pop sits inside the let, so a null centre leaves the user on the map
                        // with nothing saved.
                        navController.popBackStack()
                    }
                },
                colors = ButtonDefaults.buttonColors(AppTheme.colors.primaryOrange),
                shape = RoundedCornerShape(8.dp),
                modifier = Modifier.fillMaxWidth().padding(20.dp)
            ) {
                Text(text = "تایید مکان", color = AppTheme.colors.white)
            }
        }
    ) { padding ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(padding)) {
            // The factory returns the remembered mapView, so the same instance, with its listener
            // and zoom level, is attached to the layout.
            AndroidView(factory = { mapView }, modifier = Modifier.fillMaxSize())

            // The y offset of -24dp is half of the 48dp size. It lifts the icon so that its tip,
            // not its middle, sits on the map centre that currentCenterState reports.
            Icon(
                imageVector = Icons.Default.LocationOn,
                contentDescription = null,
                tint = Color.Red,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(48.dp)
                    .offset(y = (-24).dp)
            )

            // A static label over the top of the map; it does not react to the chosen location.
            Card(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(horizontal = 24.dp, vertical = 16.dp)
                ,
                shape = RoundedCornerShape(8.dp),
                backgroundColor = Color.White.copy(alpha = 0.9f),
                elevation = 4.dp
            ) {
                Text(
                    text = "موقعیت فعلی شما",
                    modifier = Modifier.padding(16.dp),
                    color = Color.Black,
                    style = MaterialTheme.typography.subtitle1
                )
            }
        }
    }
}

/** Entry of the `edit_parking_map` route. */
@Composable
fun EditMapUserContent(navController: NavHostController) {
    // Passes only navController, so the screen's model comes from the default hiltViewModel().
    EditMapUserScreen(navController)
}
