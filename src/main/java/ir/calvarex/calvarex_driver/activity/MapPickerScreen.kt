/*
 * Lets the driver pick a map point for one time slot of one day and stores its latitude and
 * longitude in the registration view model shared with the earlier step. A GPS check gates the
 * whole screen: while GPS is off, only a dialog is composed, and each lifecycle resume checks the
 * provider again. Once GPS is on, the screen loads the osmdroid configuration and asks for fine
 * location permission if it is missing. It then centers the map on the device's last known
 * location. Scroll and zoom listeners keep mapCenter equal to the visible center, which the
 * confirm button stores before leaving through onBack.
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
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.google.android.gms.location.LocationServices
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import kotlinx.coroutines.launch
import org.osmdroid.config.Configuration
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

@Composable
fun MapPickerScreen(
    day: String,
    slotIndex: Int,
    navController: NavController,
    onBack: () -> Unit
) {
    // Only the part before the first "|" is the day name, so "X|2" gives "X"; with no "|" the
    // whole string is used, and that name is both the key passed to updateDayLocation and the
    // title text.
    val dayName = day.split("|").getOrNull(0) ?: throw IllegalStateException("پارامتر day خالی است")
    // The ViewModel is scoped to the RegisterStep4_FreeDateTime back stack entry, so the location
    // written on confirm lands in the day slots that screen reads. getBackStackEntry throws if that
    // route is not on the back stack.
    val parentEntry = remember {
        navController.getBackStackEntry(Screen.RegisterStep4_FreeDateTime.route)
    }
    // Passing parentEntry makes hiltViewModel return the instance held by that entry's store, not
    // a new one owned by this destination.
    val viewModel:RegistrationViewModels = hiltViewModel(parentEntry)
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()

    // Remembered so recompositions reuse one LocationManager for the initial check and the resume
    // checks.
    val locationManager = remember { ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager }
    // GPS state is read once on first composition; after that only the resume observer below
    // changes it.
    var isGpsEnabled by remember { mutableStateOf(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) }
    var showGpsDialog by remember { mutableStateOf(!isGpsEnabled) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Returning from the location settings screen fires ON_RESUME, which is how turning GPS on is
    // noticed. Keying on lifecycleOwner moves the observer to a new lifecycle if the owner
    // changes, and onDispose stops updates once the screen leaves.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                showGpsDialog = !isGpsEnabled
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    if (showGpsDialog) {
        // The dialog is laid out right to left to match its Persian text, as is the main scaffold
        // below.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            // Cancel, back and outside taps leave the picker through onBack; the dialog clears by
            // itself only when a resume finds GPS enabled.
            AlertDialog(
                onDismissRequest = onBack,
                confirmButton = {
                    TextButton(
                        onClick = {
                            ctx.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }
                    ) { Text("رفتن به تنظیمات") }
                },
                dismissButton = {
                    TextButton(onClick = onBack) { Text("انصراف") }
                },
                title = { Text("GPS خاموش است") },
                text = { Text("برای انتخاب موقعیت، GPS را روشن کنید") }
            )
        }
    }

    // Everything below is composed only while GPS is on. When a resume finds GPS enabled,
    // recomposition passes this line and the map, effects and state are created then. If GPS is
    // turned off later, they leave composition and the map's onDispose runs.
    if (!isGpsEnabled) return

    LaunchedEffect(Unit) {
        // Loads osmdroid's settings from the app's default shared preferences; keyed on Unit, it
        // runs once each time this part enters composition.
        Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx))
    }

    var hasLocationPermission by remember {
        // The initial value comes from the current grant, so an already granted permission skips
        // the request below.
        mutableStateOf(ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
    }
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        hasLocationPermission = granted
    }
    // Trace: the flag starts false, so the request is launched. A denial writes false again, the
    // key does not change, and no second prompt follows. A grant writes true and restarts this
    // effect, which then does nothing, while the effect keyed on the same flag further down
    // fetches the location.
    LaunchedEffect(hasLocationPermission) {
        if (!hasLocationPermission) {
            launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    // Both start null. userLocation is the last device fix and mapCenter is the point confirm will
    // store.
    var userLocation by remember { mutableStateOf<GeoPoint?>(null) }
    var mapCenter by remember { mutableStateOf<GeoPoint?>(null) }

    val fusedLocationClient = remember { LocationServices.getFusedLocationProviderClient(ctx) }

    // Created once and handed to AndroidView by its factory. Zoom is limited to levels 12 through
    // 20, starts at 16, and multi-touch enables pinch zoom.
    val mapView = remember {
        MapView(ctx).apply {
            setTileSource(TileSourceFactory.MAPNIK)
            setMultiTouchControls(true)
            minZoomLevel = 12.0
            maxZoomLevel = 20.0
            controller.setZoom(16.0)
        }
    }
    // The location callbacks below read the map through this state holder instead of capturing
    // mapView directly.
    val currentMapView by rememberUpdatedState(mapView)

    // Reads the fused provider's cached last location. A null result, when no fix is cached, is
    // ignored without a message. A fix sets userLocation, animates the map there and sets
    // mapCenter in a coroutine on the screen's scope.
    fun updateUserLocation() {
        if (hasLocationPermission) {
            fusedLocationClient.lastLocation
                .addOnSuccessListener { loc: Location? ->
                    loc?.let {
                        val geo = GeoPoint(it.latitude, it.longitude)
                        userLocation = geo
                        scope.launch {
                            // Animate Map Center to user location
                            currentMapView.controller.animateTo(geo)
                            mapCenter = geo
                        }
                    }
                }
                .addOnFailureListener { e ->
                    Log.e("MapPicker", "Error getting location", e)
                }
        }
    }

    // This and the next effect have the same body but different keys. Because this code runs only
    // while GPS is on, this one fetches once on entry if permission is already granted.
    LaunchedEffect(isGpsEnabled) {
        if (isGpsEnabled && hasLocationPermission) {
            updateUserLocation()
        }
    }

    // Covers a grant that arrives after entry: when the flag turns true, the fetch runs with GPS
    // already on.
    LaunchedEffect(hasLocationPermission) {
        if (isGpsEnabled && hasLocationPermission) {
            updateUserLocation()
        }
    }

    // Each scroll or zoom copies the visible center into mapCenter, so confirm stores where the
    // user panned rather than the device location. Returning true marks the event as handled.
    DisposableEffect(mapView) {
        val mapListener = object : MapListener {
            override fun onScroll(event: ScrollEvent?): Boolean {
                mapCenter = mapView.mapCenter as GeoPoint
                return true
            }
            override fun onZoom(event: ZoomEvent?): Boolean {
                mapCenter = mapView.mapCenter as GeoPoint
                return true
            }
        }
        mapView.addMapListener(mapListener)
        mapView.onResume() // Manual onResume

        // The listener is removed before pausing and detaching, so no center update arrives while
        // the map is torn down.
        onDispose {
            mapView.removeMapListener(mapListener)
            mapView.onPause() // Manual onPause
            mapView.onDetach() // Call onDetach on dispose
        }
    }

    // Runs again each time userLocation gets a new point, so a fetch animates both from its
    // callback and from here. The null start value does nothing.
    LaunchedEffect(userLocation) {
        userLocation?.let { loc ->
            mapView.controller.animateTo(loc, )
            mapCenter = loc
        }
    }

    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Scaffold(
            topBar = {
                Surface(
                    shadowElevation = 4.dp,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier.padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            Icons.Default.LocationOn,
                            contentDescription = null,
                            tint = Color(0xFF26B3F3),
                            modifier = Modifier.size(24.dp)
                        )
                        Spacer(Modifier.width(8.dp))
                        // Modifier.weight(1f) lets the title fill the row's free space and pushes
                        // the close button to the row's end.
                        Text(
                            text = "نقطه حضور روز $dayName",
                            style = MaterialTheme.typography.titleLarge.copy(
                                fontWeight = FontWeight.Bold,
                                color = Color(0xFF2C3E50)
                            ),
                            modifier = Modifier.weight(1f)
                        )
                        // Closing stores nothing; the slot keeps whatever location it had before.
                        IconButton(onClick = onBack) {
                            Icon(Icons.Default.Close, contentDescription = "بستن")
                        }
                    }
                }
            },
            bottomBar = {
                Surface(
                    shadowElevation = 8.dp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            text = "برای تنظیم دقیق‌تر، آیکون موقعیت را در پایین سمت چپ انتخاب کنید",
                            style = MaterialTheme.typography.bodySmall,
                            color = Color(0xFF7F8C8D),
                            modifier = Modifier.padding(bottom = 12.dp)
                        )

                        // Delete removes every overlay on the map and the slot's stored location.
                        // Confirm stores the tracked
                        // center, or the live map center if none was tracked yet, as the location
                        // of slot slotIndex of the day, then leaves through onBack.
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // دکمه حذف
                            OutlinedButton(
                                onClick = {
                                    mapView.overlays.clear()
                                    mapView.invalidate()
                                    viewModel.updateDayLocation(dayName, slotIndex, null, null)
                                },
                                modifier = Modifier.weight(1f)
                            ) {
                                Icon(Icons.Default.Delete, contentDescription = null, Modifier.size(20.dp))
                                Spacer(Modifier.width(8.dp))
                                Text("حذف")
                            }

                            // The delete and confirm buttons share the row width in a 1 to 2 ratio
                            // through their weights.
                            Spacer(Modifier.width(12.dp))

                            // دکمه تایید
                            Button(
                                onClick = {
                                    val currentCenter = mapCenter ?: mapView.mapCenter as GeoPoint
                                    viewModel.updateDayLocation(dayName, slotIndex, currentCenter.latitude, currentCenter.longitude)


                                    onBack()
                                },
                                modifier = Modifier.weight(2f)
                            ) {
                                Icon(Icons.Default.Check, contentDescription = null, Modifier.size(20.dp))
                                Spacer(Modifier.width(8.dp))
                                Text("تایید")
                            }
                        }
                    }
                }
            },

            floatingActionButton = {
                FloatingActionButton(
                    onClick = {
                        if (isGpsEnabled) { // فقط اگر GPS فعال شده
                            // Without permission the button does nothing: no request is launched
                            // and no toast is shown.
                            if (hasLocationPermission) {
                                // Works like updateUserLocation, but it shows a toast when no fix
                                // is cached and when the request fails.
                                fusedLocationClient.lastLocation
                                    .addOnSuccessListener { loc: Location? ->
                                        loc?.let {
                                            val geo = GeoPoint(it.latitude, it.longitude)
                                            userLocation = geo // Update userLocation
                                            scope.launch {
                                                currentMapView.controller.animateTo(geo,)
                                                mapCenter = geo // Update mapCenter
                                            }
                                        } ?: run {
                                            Toast.makeText(ctx, "موقعیت کاربر یافت نشد", Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                    .addOnFailureListener {
                                        Toast.makeText(ctx, "خطا در دریافت موقعیت", Toast.LENGTH_SHORT).show()
                                    }
                            }
                        } else {
                            // اگر GPS غیرفعال، قابلیتی برای دریافت موقعیت کاربر وجود ندارد.
                            Toast.makeText(ctx, "GPS غیرفعال است", Toast.LENGTH_SHORT).show()
                        }
                    },
                    containerColor = Color.White,
                    contentColor = if (hasLocationPermission && isGpsEnabled) Color(0xFF2C3E50) else Color.Gray // رنگ خاکستری اگر غیرفعال باشد
                ) {
                    // The icon turns gray when permission or GPS is missing, which is the only
                    // visual sign that the button does nothing.
                    Icon(Icons.Default.MyLocation, contentDescription = "موقعیت من")
                }
            }
        ) { padding ->
            AndroidView(
                factory = { mapView },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = padding.calculateBottomPadding()),
                onRelease = { view ->
                    view.onDetach()
                }
            )
        }
    }
}

/**
 * The mapPicker/{day}/{index} route of NavHostContent: the day and slot index come from the route
 * arguments of this destination's back stack entry (its view model store owner).
 */
@Composable
fun MapPickerContent(navController: NavHostController) {
    // The cast holds only when this composable runs inside a navigation destination, whose back
    // stack entry is the view model store owner. The !! on arguments and on "day" throw if they
    // are missing, while getInt gives 0 for a missing "index".
    val arguments = (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments!!
    // onBack pops this destination and returns to the screen whose entry owns the shared view
    // model.
    MapPickerScreen(
        day = arguments.getString("day")!!,
        slotIndex = arguments.getInt("index"),
        navController = navController,
        onBack = { navController.popBackStack() }
    )
}
