/*
 * Builds the driver's home screen and the tile used by its grid and drawer. HomeScreenContent
 * collects the tracking flows from LocationViewModel and keeps four dialog flags in remembered
 * state. It also sets up effects: a lifecycle effect, a coroutine that opens the time dialog on
 * request, and a handler that polls GPS while that dialog is up. The power tile either requests
 * location permissions or checks GPS and network and then toggles tracking. Each HomeDialog is
 * composed only while its flag is true. homeScreenButton is the shared surface for the power tile,
 * the grid cells and the drawer entries.
 */
package ir.calvarex.calvarex_driver.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.DirectionsBus
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.FcmViewModel
import ir.calvarex.calvarex_driver.activity.ViewModel.LocationViewModel
import ir.calvarex.calvarex_driver.activity.ViewModel.LocationViewModel.SendLocationState
import ir.calvarex.calvarex_driver.activity.ViewModel.LocationViewModel.ServiceStatus
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Home: the power button that turns tracking on and off, its status and the number of fixes
 * still queued, the way to the trip map, and the category grid (services, profile). The four
 * dialogs say why tracking cannot start: GPS off, no internet, background permission, manual time.
 */
@Composable
fun HomeScreenContent(navController: NavHostController, locationViewModel: LocationViewModel) {
    // The context serves the permission checks, the settings intents and the lifecycle effect
    // below.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Each flow is collected as state, so a new value from the view model recomposes the tile
    // border, the animation, the error text and the queue count.
    val isTracking by locationViewModel.isTracking.collectAsState()
    val sendState by locationViewModel.sendState.collectAsState()
    val serviceStatus by locationViewModel.serviceStatus.collectAsState()
    val pendingLocations by locationViewModel.pendingLocations.collectAsState()

    // Each flag belongs to one HomeDialog further down. True composes the dialog, and its buttons
    // or a tap outside set the flag back to false.
    val showBackgroundDialog = remember { mutableStateOf(false) }
    val showNoInternetDialog = remember { mutableStateOf(false) }
    val showGpsDialog = remember { mutableStateOf(false) }
    val showTimeDialog = remember { mutableStateOf(false) }
    // The effect's form also carries orders, an order and two flags; nothing in the driver app
    // fills them, so they stay empty.
    val orders = remember { mutableStateOf(arrayListOf<Order?>()) }
    val order = remember { mutableStateOf<Order?>(null) }
    val call = remember { mutableStateOf(false) }
    val history = remember { mutableStateOf(false) }
    // True once the location permission is granted; the power button asks for it until then.
    val isActivated = remember {
        // This is read only when first composed. After that, the permission launcher result and
        // every resume write it.
        mutableStateOf(isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION))
    }

    // The effect is keyed on lifecycleOwner, so a new owner disposes the old effect before a new
    // one is set up. The cast requires the callback to return the result of the scope's onDispose.
    DisposableEffect(lifecycleOwner) {
        HomeScreenEffectCallback(
            lifecycleOwner, context, locationViewModel, orders, order, call, history,
            showBackgroundDialog, isActivated,
        )(this) as DisposableEffectResult
    }

    // A push token handed out before sign-in reaches the backend once a session exists.
    val fcmViewModel: FcmViewModel = hiltViewModel()
    // Keyed on the view model instance, so the send runs once for that instance and not on each
    // recomposition.
    LaunchedEffect(fcmViewModel) { fcmViewModel.sendStoredToken() }

    // The view model asks for this when automatic time or time zone is off.
    LaunchedEffect(locationViewModel) {
        // collect does not return while the flow is open, so this coroutine lasts as long as the
        // composition. Every event sets the flag, even one that is already true.
        locationViewModel.showTimeSettingsEvent.collect { showTimeDialog.value = true }
    }

    // While the GPS dialog is shown, GPS is checked every 2 s and the dialog closes once it is on.
    val handler = remember { Handler(Looper.getMainLooper()) }
    // Remembered so the same Runnable is posted and later removed. A new instance on each
    // recomposition would leave removeCallbacks looking for an object that was never posted.
    val gpsStatusRunnable = remember {
        // checkGpsStatus writes the flag from the live GPS state. Once GPS is on, the flag turns
        // false, the dialog closes, and the keyed effect below drops any pending check.
        GpsStatusRunnable(
            checkGpsStatus = { showGpsDialog.value = !locationViewModel.isGpsEnabled() },
            handler = handler,
            showGpsDialog = showGpsDialog,
        )
    }
    // Each change of the flag disposes the previous effect and removes any pending check. A true
    // value then posts the first check 2000 ms later.
    DisposableEffect(showGpsDialog.value) {
        if (showGpsDialog.value) handler.postDelayed(gpsStatusRunnable, 2000)
        onDispose { handler.removeCallbacks(gpsStatusRunnable) }
    }

    // Only the fine-location grant decides isActivated; the coarse and notification results are
    // ignored. For example, fine denied with coarse granted leaves the power tile asking again on
    // the next press.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result -> isActivated.value = result[Manifest.permission.ACCESS_FINE_LOCATION] == true }

    // The when covers all three ServiceStatus kinds with no else, so adding a kind stops this from
    // compiling until the kind gets an animation.
    val powerRes = when (serviceStatus) {
        is ServiceStatus.Starting -> R.raw.power
        is ServiceStatus.Running -> R.raw.power_on
        is ServiceStatus.Stopped -> R.raw.power_off
    }
    // A new powerRes gives a new spec, so the animation reloads for each state. Until it loads,
    // the composition is null and LottieAnimation draws nothing.
    val powerComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(powerRes))
    // The subject is bound to status so that the Running branch can read isConnected through a
    // smart cast. Tracking can run while offline, and then the tile says the driver is offline.
    val statusText = when (val status = serviceStatus) {
        is ServiceStatus.Stopped -> "ردیابی خاموش است"
        is ServiceStatus.Starting -> "در حال شروع ردیابی..."
        is ServiceStatus.Running -> if (status.isConnected) "ردیابی فعال است" else "شما آفلاین هستید"
    }
    // Remembered once. The list order is the grid order: services first, then profile.
    val categories = remember {
        listOf(
            Category(HomeTabContentCategoryAction.SERVICES, Icons.Default.DirectionsBus),
            Category(HomeTabContentCategoryAction.PROFILE, Icons.Default.Person),
        )
    }
    // Rebuilt only when the category list or navController changes, so the grid gets the same item
    // function across recompositions.
    val categoryItem = remember(categories, navController) {
        HomeTabGridCategoryItem(categories, navController)
    }

    // Forces right-to-left layout for everything composed inside, whatever the device locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.grayBGLite)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The colors are ARGB Longs: an opaque white surface with dark content. The border
            // appears only while isTracking is true.
            homeScreenButton(
                onClick = {
                    if (!isActivated.value) {
                        // Until fine location is granted, this request is the only thing a press
                        // does; tracking is not toggled.
                        permissionLauncher.launch(locationPermissions())
                    } else {
                        // The view model refuses to start or stop while GPS or internet is off;
                        // the dialogs say which one.
                        showGpsDialog.value = !locationViewModel.isGpsEnabled()
                        // Both checks run on every press, and each opens only its own dialog. For
                        // example, GPS off with the network up shows just the GPS dialog.
                        showNoInternetDialog.value = !locationViewModel.isNetworkAvailable()
                        locationViewModel.toggleTracking()
                    }
                },
                containerColor = 0xFFFFFFFF,
                contentColor = 0xFF212121,
                enabled = true,
                content = {
                    LottieAnimation(
                        composition = powerComposition,
                        iterations = if (serviceStatus is ServiceStatus.Starting) LottieConstants.IterateForever else 1,
                        modifier = Modifier.size(140.dp),
                    )
                },
                text = statusText,
                selected = isTracking,
                onLongClick = {},
                modifier = Modifier.padding(top = 24.dp),
            )
            (sendState as? SendLocationState.Error)?.let {
                // Only the Error state adds a line here; every other send state draws nothing in
                // its place.
                Text(
                    text = it.message,
                    color = AppTheme.colors.error,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                )
            }
            // The number is the size of pendingLocations and is re-read at each emission of that
            // flow.
            Text(
                text = "موقعیت‌های در صف ارسال: ${pendingLocations.size}",
                color = AppTheme.colors.black,
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
            )
            LocationSettingsButton(context)
            Button(
                onClick = { navController.navigate(Screen.MapSendCurrentLocation.route) },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primaryOrange),
                content = HomeShowMapButtonContent.content,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Two fixed columns, so the two categories fill a single row, 12 dp apart.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // No key is given, so items are identified by position. Reordering categories
                // therefore moves their state with the index.
                items(
                    count = categories.size,
                    contentType = HomeTabGridContentType(HomeTabGridNoKey, categories),
                    itemContent = { i -> categoryItem(this, i) },
                )
            }
        }

        // Confirm clears the flag and opens this app's details page in system settings, addressed
        // by a package URI built from the app's own package name.
        HomeDialog(
            show = showBackgroundDialog,
            onConfirm = {
                showBackgroundDialog.value = false
                openSettings(
                    context,
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", context.packageName, null)),
                )
            },
            confirmLabel = HomeBackgroundDialogSettingsLabel.label,
            dismissLabel = HomeBackgroundDialogOkLabel.label,
            title = HomeBackgroundDialogTitle.title,
            text = HomeBackgroundDialogText.text,
        )
        // The only dialog with an icon: a looping no-internet animation, 100 dp. Confirm clears
        // the flag, then opens the wireless settings.
        HomeDialog(
            show = showNoInternetDialog,
            onConfirm = {
                showNoInternetDialog.value = false
                openSettings(context, Intent(Settings.ACTION_WIRELESS_SETTINGS))
            },
            confirmLabel = HomeNoInternetDialogSettingsLabel.label,
            dismissLabel = HomeNoInternetDialogOkLabel.label,
            title = HomeNoInternetDialogTitle.title,
            text = { HomeNoInternetDialogText() },
            icon = {
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.no_internet)
                )
                LottieAnimation(
                    composition = composition,
                    iterations = LottieConstants.IterateForever,
                    modifier = Modifier.size(100.dp),
                )
            },
        )
        // Stays open after "go to settings": the GPS check closes it once GPS is on.
        HomeDialog(
            show = showGpsDialog,
            onConfirm = { openSettings(context, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) },
            confirmLabel = { HomeGpsDialogSettingsLabel() },
            dismissLabel = { HomeGpsDialogOkLabel() },
            title = { HomeGpsDialogTitle() },
            text = { HomeGpsDialogText() },
        )
        // Opened from the view model's time event. Confirm clears the flag and opens the date and
        // time settings.
        HomeDialog(
            show = showTimeDialog,
            onConfirm = {
                showTimeDialog.value = false
                openSettings(context, Intent(Settings.ACTION_DATE_SETTINGS))
            },
            confirmLabel = { HomeTimeDialogSettingsLabel() },
            dismissLabel = { HomeTimeDialogOkLabel() },
            title = { HomeTimeDialogTitle() },
            text = { HomeTimeDialogText() },
        )
    }
}

/**
 * A dialog of the home screen: white text on the purple theme colour, "go to settings" and "OK".
 * "OK" and a tap outside close it; onConfirm decides whether "go to settings" does.
 */
@Composable
private fun HomeDialog(
    show: MutableState<Boolean>,
    onConfirm: () -> Unit,
    confirmLabel: @Composable RowScope.() -> Unit,
    dismissLabel: @Composable RowScope.() -> Unit,
    title: @Composable () -> Unit,
    text: @Composable () -> Unit,
    icon: (@Composable () -> Unit)? = null,
) {
    // While the flag is false, the early return leaves the AlertDialog out of the composition
    // altogether.
    if (!show.value) return
    // The confirm button uses primaryOrange and the dismiss button primaryPersian. A null icon
    // leaves the dialog's icon slot empty.
    AlertDialog(
        onDismissRequest = { show.value = false },
        confirmButton = {
            Button(
                onClick = onConfirm,
                colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primaryOrange),
                content = confirmLabel,
            )
        },
        dismissButton = {
            Button(
                onClick = { show.value = false },
                colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primaryPersian),
                content = dismissLabel,
            )
        },
        icon = icon,
        title = title,
        text = text,
        containerColor = AppTheme.colors.primaryPurple,
    )
}

/**
 * FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is not an Activity, which
 * Android otherwise refuses.
 */
private fun openSettings(context: Context, intent: Intent) {
    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * True only for an exact grant. A denied permission, or one the app does not declare, gives false.
 */
private fun isGranted(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

// The notification permission exists from Android 13; the tracking notification needs it there.
private fun locationPermissions(): Array<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS,
        )
    } else {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

/**
 * The home screen's lifecycle effect. On every resume it reads whether the location permission
 * is granted into isActivated, and while tracking is on without the background-location
 * permission it shows that dialog. The observer is removed when the effect leaves.
 */
fun homeScreenEffect(
    owner: LifecycleOwner,
    context: Context,
    model: LocationViewModel,
    orders: MutableState<ArrayList<Order?>>,
    order: MutableState<Order?>,
    call: MutableState<Boolean>,
    history: MutableState<Boolean>,
    showBackgroundDialog: MutableState<Boolean>,
    isActivated: MutableState<Boolean>,
    disposable: DisposableEffectScope,
): DisposableEffectResult {
    // Only ON_RESUME is handled, so coming back from any of the settings screens re-reads both
    // permissions.
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            isActivated.value = isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
            // With tracking on and background location denied, this sets true. With tracking off
            // or background granted, it sets false, which also closes a dialog that was still
            // open.
            showBackgroundDialog.value = model.isTracking.value &&
                !isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
    }
    // Adding an observer to a lifecycle that is already resumed replays the events up to RESUMED,
    // so the checks also run at once.
    owner.lifecycle.addObserver(observer)
    // The result must go back to DisposableEffect so the observer is removed when the key changes
    // or the screen leaves.
    return disposable.onDispose { owner.lifecycle.removeObserver(observer) }
}

/**
 * A tile: content (an icon or animation) above its text, on containerColor with contentColor
 * (both ARGB). A selected tile gets an orange border. A long press calls onLongClick.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun homeScreenButton(
    onClick: () -> Unit,
    containerColor: Long,
    contentColor: Long,
    enabled: Boolean,
    content: @Composable () -> Unit,
    text: String,
    selected: Boolean,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Longs become colors through Color(Long); for example, 0xFFFFFFFF is opaque white. The
    // Surface sets contentColor as the default for the Text and Icon inside, so 0xFFD32F2F turns
    // the sign-out text and icon red.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        color = Color(containerColor),
        contentColor = Color(contentColor),
        border = if (selected) BorderStroke(2.dp, AppTheme.colors.primaryOrange) else null,
        shadowElevation = 4.dp,
    ) {
        // combinedClickable comes before padding, so the 16 dp padding is part of the tap area.
        // With enabled false, both click and long press are off.
        Column(
            modifier = Modifier
                .combinedClickable(enabled = enabled, onClick = onClick, onLongClick = onLongClick)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
            Spacer(modifier = Modifier.height(8.dp))
            // No color is set, so the text takes contentColor from the Surface.
            Text(
                text = text,
                fontSize = 15.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
            )
        }
    }
}

/**
 * One cell of the home grid: the category's icon and name; a click runs action.
 */
@Composable
internal fun CategoryItem(category: Category, action: () -> Unit) {
    // Every grid cell looks the same: white, dark content, never selected, and a long press that
    // does nothing. Only the icon, the name and the action differ.
    homeScreenButton(
        onClick = action,
        containerColor = 0xFFFFFFFF,
        contentColor = 0xFF212121,
        enabled = true,
        content = {
            Icon(
                imageVector = category.icon,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = AppTheme.colors.primaryOrange,
            )
        },
        text = category.name,
        selected = false,
        onLongClick = {},
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * The side drawer: a close button, the profile, and sign-out, which shows a progress indicator
 * and cannot be pressed again while isLoading.
 */
@Composable
fun DrawerContent(
    onClose: () -> Unit,
    onSignOut: () -> Unit,
    navController: NavHostController,
    isLoading: Boolean,
) {
    // A fixed 280 dp wide, full-height column; its entries are 12 dp apart.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(280.dp)
            .background(AppTheme.colors.white)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The icon lambda is created once inside HomeDrawerCloseIcon and reused on every
        // recomposition.
        IconButton(onClick = onClose, content = HomeDrawerCloseIcon.icon)
        // onClose runs before navigate, so closing the drawer is started before the profile route
        // is pushed.
        homeScreenButton(
            onClick = {
                onClose()
                navController.navigate(Screen.MyProfileScreen.createRoute())
            },
            containerColor = 0xFFF7F8FA,
            contentColor = 0xFF212121,
            enabled = true,
            content = { Icon(imageVector = Icons.Default.Person, contentDescription = null) },
            text = HomeTabContentCategoryAction.PROFILE,
            selected = false,
            onLongClick = {},
            modifier = Modifier.fillMaxWidth(),
        )
        // While isLoading, the tile is disabled and a spinner replaces the logout icon, so a
        // second sign-out cannot be started mid-request.
        homeScreenButton(
            onClick = onSignOut,
            containerColor = 0xFFF7F8FA,
            contentColor = 0xFFD32F2F,
            enabled = !isLoading,
            content = {
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                } else {
                    Icon(imageVector = Icons.AutoMirrored.Filled.Logout, contentDescription = null)
                }
            },
            text = "خروج از حساب کاربری",
            selected = false,
            onLongClick = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
