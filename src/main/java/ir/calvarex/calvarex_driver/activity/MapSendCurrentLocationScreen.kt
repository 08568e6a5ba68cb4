/*
 * Builds the trip screen from remembered state holders that the report card, the stations card,
 * the drawer and two dialogs share. A GPS listener, registered while location permission is held,
 * writes each fix into currentLocation. The description dialog's send button gets that location
 * with the chosen event and text, and the trip view model's sendState comes back here as a success
 * or error toast. A main-thread Handler re-checks the GPS provider while the GPS dialog is up. The
 * drawer signals a finished sign-out through shouldNavigateToLogin, and this composable then
 * resets tracking and navigates.
 */
package ir.calvarex.calvarex_driver.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Model.TripEventType
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.LocationViewModel
import ir.calvarex.calvarex_driver.activity.ViewModel.SignOutVM
import ir.calvarex.calvarex_driver.activity.ViewModel.TripEventViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * The trip screen: the trip report card (pick an event, describe it, send it with the current
 * GPS fix), the stations card, and the drawer with sign-out. After sign-out it goes back to the
 * login choice with an empty back stack.
 */
@Composable
fun MapSendCurrentLocationContent(navController: NavHostController, locationViewModel: LocationViewModel) {
    // Used for the location service, the permission check, the toasts and the settings intent.
    val context = LocalContext.current
    // hiltViewModel() resolves against the current ViewModelStoreOwner, so recomposition keeps the
    // same instance.
    val tripViewModel: TripEventViewModel = hiltViewModel()
    val authViewModel: SignOutVM = hiltViewModel()
    // These three stay State objects rather than delegates, so their .value is read only where the
    // report card reads it, and a change there does not recompose this whole function.
    val tripEvents = tripViewModel.events.collectAsState()
    val isLoading = tripViewModel.loading.collectAsState()
    val error = tripViewModel.error.collectAsState()
    // Read through a delegate here, so each new send state recomposes this function and restarts
    // the LaunchedEffect keyed on it.
    val sendState by tripViewModel.sendState.collectAsState()
    val isSigningOut = authViewModel.isSigningOut.collectAsState()
    val signOutError by authViewModel.error.collectAsState()

    // Stays null until the first GPS fix; the send button receives it in that state.
    val currentLocation = remember { mutableStateOf<Location?>(null) }
    val selectedEvent = remember { mutableStateOf<TripEventType?>(null) }
    val descriptionInput = remember { mutableStateOf("") }
    val showDescDialog = remember { mutableStateOf(false) }
    val isReportsExpanded = remember { mutableStateOf(false) }
    val isStationsExpanded = remember { mutableStateOf(false) }
    val isDrawerOpen = remember { mutableStateOf(false) }
    // Only ever set to true, by the drawer. Nothing here clears it.
    val shouldNavigateToLogin = remember { mutableStateOf(false) }

    // Remembered so that registering and unregistering the listener use the same manager.
    val locationManager = remember {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    // Checked once, on the first composition; after that only the permission launcher's result
    // changes it.
    var hasLocationPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        )
    }
    // Writing the result restarts the DisposableEffect keyed on this flag, so a grant starts GPS
    // updates without leaving the screen.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> hasLocationPermission = granted }

    // Fixes come from the GPS provider while permission is granted; they stop when this screen
    // leaves.
    DisposableEffect(hasLocationPermission) {
        // A new listener is made on every run of the effect. When the key changes, Compose
        // disposes the previous run before this one starts.
        val listener = CurrentLocationListener(currentLocation)
        if (hasLocationPermission) {
            // Asks for a fix at most every 2000 ms with a 0 m minimum distance, so updates keep
            // coming while the device stands still.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 0f, listener)
        }
        // Returned even when no updates were requested, so disposal always receives this run's
        // manager and listener pair.
        MapSendCurrentLocationScreenLocationDisposable(locationManager, listener)
    }

    // While the GPS dialog is shown, GPS is checked every 2 s and the dialog closes once it is on.
    val showGpsDialog = remember {
        // The dialog starts visible only when the GPS provider is off at first composition.
        mutableStateOf(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
    }
    // Bound to the main looper, so the posted check writes showGpsDialog on the UI thread.
    val handler = remember { Handler(Looper.getMainLooper()) }
    // Remembered so that the instance posted at the DisposableEffect below is the same one that
    // onDispose removes.
    val gpsStatusRunnable = remember {
        GpsStatusRunnable(
            checkGpsStatus = {
                showGpsDialog.value = !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            },
            handler = handler,
            showGpsDialog = showGpsDialog,
        )
    }
    // The effect is keyed on visibility. When the dialog appears, the first check is posted 2000
    // ms later. When the check finds GPS on, it sets the flag to false. The key change then runs
    // onDispose, which removes any pending callback, and the new run posts nothing.
    DisposableEffect(showGpsDialog.value) {
        if (showGpsDialog.value) handler.postDelayed(gpsStatusRunnable, 2000)
        onDispose { handler.removeCallbacks(gpsStatusRunnable) }
    }

    // Runs once for each distinct sendState. Any state other than Success or Error shows no toast.
    LaunchedEffect(sendState) {
        when (val state = sendState) {
            is TripEventViewModel.SendState.Success -> CustomToast.showSuccess(context, "گزارش ارسال شد")
            is TripEventViewModel.SendState.Error -> CustomToast.showError(context, state.msg)
            else -> Unit
        }
    }
    // A null value means no error. The same message arriving twice in a row leaves the key
    // unchanged, so it is not toasted again.
    LaunchedEffect(signOutError) {
        signOutError?.let { CustomToast.showError(context, it) }
    }
    // Raised by the drawer once sign-out succeeded; the activity's tracking state goes with it.
    LaunchedEffect(shouldNavigateToLogin.value) {
        if (shouldNavigateToLogin.value) {
            // locationViewModel is passed in by the caller, not obtained through hiltViewModel
            // here, and its tracking state is reset before leaving.
            locationViewModel.resetTrackingState()
            navController.navigate(Screen.ChooseLoginType.route) {
                // With inclusive = true, the start destination itself is popped as well, so
                // ChooseLoginType becomes the only entry and Back cannot return here.
                popUpTo(navController.graph.startDestinationId) { inclusive = true }
            }
        }
    }

    // Rebuilt on every recomposition. It holds the state objects, not their values, so selections
    // survive the rebuild.
    val reportsCard = MapSendCurrentLocationCardContent(
        isReportsExpanded, tripEvents, isLoading, error, selectedEvent, descriptionInput, showDescDialog,
    )
    // The app has no source of stations yet, so the list stays empty.
    val stationsCard = StationsColumnContent(isStationsExpanded, emptyList())
    // The drawer gets the sign-out view model and the navigation flag. A successful sign-out
    // reaches this screen only through that flag.
    val drawer = MapSendCurrentLocationAuthDrawerContent(
        authViewModel, navController, isSigningOut, isDrawerOpen, shouldNavigateToLogin,
    )

    // Right-to-left layout for the Persian labels. Both dialogs are composed inside this provider.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // The Box lets the drawer at its end draw over the column of cards.
        Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.grayBGLite)) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.primaryOrange)
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only opens the drawer; closing it is left to the drawer's content.
                    IconButton(onClick = { isDrawerOpen.value = true }) {
                        Icon(Icons.Default.Menu, contentDescription = "Menu", tint = AppTheme.colors.white)
                    }
                    mapSendTitle()
                }
                // Shown only while fine location is not granted. The button asks again, and its
                // result feeds hasLocationPermission.
                if (!hasLocationPermission) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        mapSendLocationNeededText()
                        Spacer(modifier = Modifier.height(8.dp))
                        Button(
                            onClick = { permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION) },
                            colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primaryOrange),
                            content = mapSendNextLabel,
                        )
                    }
                }
                Card(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                ) { with(reportsCard) { Content() } }
                Card(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                ) { stationsCard.Content() }
            }
            // The drawer stays in composition only while isDrawerOpen is true, and it slides
            // horizontally on enter and exit.
            AnimatedVisibility(
                visible = isDrawerOpen.value,
                enter = slideInHorizontally(),
                exit = slideOutHorizontally(),
            ) { with(drawer) { Content() } }
        }

        // Dismissing or cancelling only hides the dialog. The selected event and typed description
        // are kept for the next opening.
        if (showDescDialog.value) {
            // The confirm slot builds the send button from the current fix, the event and the
            // text. The title falls back to an empty string when no event is selected.
            AlertDialog(
                onDismissRequest = { showDescDialog.value = false },
                confirmButton = {
                    MapSendCurrentLocationSendButton(
                        tripViewModel, currentLocation, selectedEvent, descriptionInput, showDescDialog,
                    ).Content()
                },
                dismissButton = {
                    Button(
                        onClick = { showDescDialog.value = false },
                        modifier = Modifier.height(48.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.error),
                    ) { CancelReportButtonLabel() }
                },
                title = {
                    Text(
                        text = selectedEvent.value?.title ?: "",
                        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                    )
                },
                text = {
                    OutlinedTextField(
                        value = descriptionInput.value,
                        onValueChange = { descriptionInput.value = it },
                        label = { ReportDescriptionLabel() },
                        placeholder = { ReportDescriptionPlaceholder() },
                        leadingIcon = { ReportDescriptionIcon() },
                        modifier = Modifier.fillMaxWidth(),
                    )
                },
            )
        }

        // Stays open after "go to settings": the GPS check closes it once GPS is on.
        if (showGpsDialog.value) {
            // Dismissing sets the flag to false, which also stops the polling. The flag is set to
            // true again only when this composable is composed afresh. FLAG_ACTIVITY_NEW_TASK lets
            // startActivity run from whatever Context LocalContext supplies.
            AlertDialog(
                onDismissRequest = { showGpsDialog.value = false },
                confirmButton = {
                    Button(
                        onClick = {
                            context.startActivity(
                                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primaryOrange),
                        content = mapSendSettingsLabel,
                    )
                },
                title = mapSendGpsOffTitle,
                text = mapSendGpsRequiredText,
                containerColor = AppTheme.colors.primaryPurple,
            )
        }
    }
}
