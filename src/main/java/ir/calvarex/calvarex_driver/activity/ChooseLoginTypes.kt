/*
 * Builds the login-choice screen and the rules screen for the driver app, plus a logo that
 * switches between a bundled drawable and a configured image. ChooseLoginTypes reads
 * SettingsViewModel to decide which login options to show, and QrScanViewModel to drive the QR
 * login flow. A scan result goes to QrScanViewModel. Its UiState then starts a success animation,
 * shows an error toast or shows a loading overlay. When the animation ends, the screen hands off
 * to HomeNavigation. RulesScreen collects the RulesViewModel flows and passes them, with a local
 * checkbox state, to RulesScreenContent under a right-to-left layout.
 */
package ir.calvarex.calvarex_driver.activity

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Scaffold
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.QrScanViewModel
import ir.calvarex.calvarex_driver.activity.ViewModel.RulesViewModel
import ir.calvarex.calvarex_driver.activity.ViewModel.SettingsViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Shows the bundled logo while logoUri is null and otherwise loads the URI with Coil. The same
 * drawable serves as placeholder and error image, so a slow or failed load still shows a logo. The
 * default view model comes from Hilt, so callers such as ChooseLoginTypes need not pass one.
 */
@Composable
fun AppLogo(
    modifier: Modifier = Modifier.size(220.dp),
    settingsViewModel: SettingsViewModel = hiltViewModel(),
) {
    // Collected as State so the composable recomposes and swaps the image whenever the view model
    // emits a new URI.
    val logoUri = settingsViewModel.logoUri.collectAsState()

    if (logoUri.value == null) {
        // Use default app logo
        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = "App Logo",
            modifier = modifier
        )
    } else {
        // Use organization logo with fallback
        AsyncImage(
            model = logoUri.value,
            contentDescription = "Organization Logo",
            modifier = modifier,
            placeholder = painterResource(R.drawable.logo),
            error = painterResource(R.drawable.logo),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Owns the QR login flow and the menu of login options. The QR result goes to qrScanViewModel,
 * whose uiState drives the toast, the loading scrim and the success animation. A finished
 * animation then triggers navigation home.
 */
@Composable
fun ChooseLoginTypes(
    navController: NavHostController,
    qrScanViewModel: QrScanViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    // An enabled handler with an empty body consumes every back press, so the user cannot back out
    // of this screen.
    BackHandler(true) {}
    CustomStatusBar(AppTheme.colors.grayBGLite, true)
    val uiState = qrScanViewModel.uiState.collectAsState()
    val context = LocalContext.current
    val logoUri = settingsViewModel.logoUri.collectAsState()
    val settings = settingsViewModel.settings.collectAsState()

    val notifLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }
    // Computed once and remembered, so it keeps its first value for the life of this composition
    // even after the user answers the request. Below API 33 there is no runtime notification
    // permission, so it counts as granted.
    val permissionGranted = remember {
        Build.VERSION.SDK_INT < 33 ||
                ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
    }
    val showNotifRationale = remember { mutableStateOf(false) }
    if (!permissionGranted) {
        if (showNotifRationale.value) {
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    Button(onClick = {
                        showNotifRationale.value = false
                        notifLauncher.launch(POST_NOTIFICATIONS)
                    }) {
                        Text("اجازه")
                    }
                },
                title = { Text("اعلان‌ها") },
                text = { Text("برای دریافت اطلاعیه‌ها اجازه ارسال اعلان را بدهید") },
            )
        } else {
            // Keyed on Unit, so the request is launched once when this branch enters composition,
            // not on every recomposition.
            LaunchedEffect(Unit) {
                notifLauncher.launch(POST_NOTIFICATIONS)
            }
        }
    }

    // For QR login success popup
    val playAnimation = remember { mutableStateOf(false) }
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.qr_login_success))
    // Progress only advances while playAnimation is true, so the animation stays at its start
    // until a Success state arrives.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = playAnimation.value
    )

    // Handle QR login UI state changes
    LaunchedEffect(uiState.value) {
        // Keyed on the state value, so each distinct state runs this once. Success starts the
        // overlay animation. Error shows its message as a toast. Other states, including Loading,
        // are handled by the overlays further down.
        when (val state = uiState.value) {
            is QrScanViewModel.UiState.Success -> {
                playAnimation.value = true
            }
            is QrScanViewModel.UiState.Error -> {
                CustomToast.showInfo(context, state.err)
            }
            else -> Unit
        }
    }

    // Navigate on once the success animation completes
    LaunchedEffect(progress) {
        // This effect restarts on every progress change. Navigation happens only when the
        // animation was started and has reached exactly 1f. For example, progress 0.98 does
        // nothing, and 1f then waits 300 ms before navigating.
        if (playAnimation.value && progress == 1f) {
            delay(300) // wait a bit after animation finishes
            withContext(Dispatchers.Main) {
                // HomeNavigation returns a function, which is invoked at once.
                HomeNavigation(navController)()
            }
        }
    }

    // QR scan contract
    val qrLauncher = rememberLauncherForActivityResult(ScanContract()) { result ->
        qrScanViewModel.onCodeScanned(result.contents)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.grayBGLite),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(Modifier.height(70.dp))

            // Forces right-to-left layout for the Persian text and buttons, whatever the device
            // locale.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                AppLogo()

                Text(
                    text = "ورود به حساب کاربری",
                    modifier = Modifier.padding(bottom = 20.dp),
                    color = AppTheme.colors.black,
                    fontSize = 25.sp,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                )

                // QR Code login button (show if enabled)
                if (settings.value == null || settings.value?.isQrCodeLoginEnabled == true) {
                    Button(
                        onClick = {
                            qrLauncher.launch(
                                ScanOptions()
                                    .setCaptureActivity(PortraitCaptureActivity::class.java)
                                    .setBeepEnabled(true)
                                    .setPrompt("لطفاً QR کد را داخل کادر قرار دهید")
                                    .setOrientationLocked(true)
                            )
                        },
                        modifier = Modifier
                            .padding(horizontal = 25.dp)
                            .fillMaxWidth()
                            .height(50.dp),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppTheme.colors.primaryOrange
                        )
                    ) { LoginTypeButtonLabel(R.drawable.ic_barcode, "ورود با QR کد") }
                    Spacer(Modifier.height(24.dp))
                }

                // SMS login button (show if enabled)
                if (settings.value == null || settings.value?.isSmsLoginEnabled == true) {
                    Button(
                        onClick = {
                            navController.navigate(Screen.LoginOTP.createRoute(null))
                        },
                        modifier = Modifier
                            .padding(horizontal = 25.dp)
                            .fillMaxWidth()
                            .height(50.dp),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppTheme.colors.primaryPersian
                        )
                    ) { LoginTypeButtonLabel(R.drawable.ic_mobile_phone, "ورود با پیامک") }
                }

                // Registration link (show if enabled)
                if (settings.value == null || settings.value?.isRegistrationEnabled == true) {
                    val annotatedText = buildAnnotatedString {
                        append("برای ")

                        // The annotation covers only the styled bold word between push and pop.
                        // Taps on the surrounding text find no annotation and do nothing.
                        pushStringAnnotation(
                            tag = "register",
                            annotation = Screen.SignUpRules.route
                        )
                        withStyle(
                            SpanStyle(
                                color = AppTheme.colors.black,
                                fontSize = 17.sp,
                                fontFamily = FontFamily(Font(R.font.yekan_bakh_fa_num_extra_bold))
                            )
                        ) {
                            append("ثبت نام")
                        }
                        pop()
                        append(" کلیک کنید")
                    }

                    ClickableText(
                        text = annotatedText,
                        modifier = Modifier.padding(top = 20.dp),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                            textAlign = TextAlign.Center
                        ),
                        onClick = { offset ->
                            annotatedText.getStringAnnotations(
                                tag = "register",
                                start = offset,
                                end = offset
                            )
                                .firstOrNull()?.let { annotation ->
                                    navController.navigate(annotation.item)
                                }
                        }
                    )
                }

                // The weighted spacer takes all remaining height in the column, pushing the
                // version label to the bottom of the screen.
                Spacer(Modifier.weight(1f))

                Text(
                    text = "ورژن : 1.0",
                    modifier = Modifier.padding(bottom = 5.dp),
                    color = AppTheme.colors.black,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                )
            }
        }
    }

    // Overlay QR Success Lottie
    if (playAnimation.value) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f)),
            contentAlignment = Alignment.Center
        ) {
            LottieAnimation(
                composition = composition,
                progress = progress,
                modifier = Modifier.size(300.dp)
            )
        }
    }

    // Loading indicator
    if (uiState.value is QrScanViewModel.UiState.Loading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
}

/**
 * Meant for a Button's content slot, which is a row, so the icon, gap and text line up
 * horizontally. The icon is a drawable resource id and is tinted white to match the text.
 */
@Composable
private fun LoginTypeButtonLabel(icon: Int, text: String) {
    Icon(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = Color.White
    )
    Spacer(Modifier.width(8.dp))
    Text(
        text = text,
        color = Color.White,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
    )
}

/**
 * Gathers the RulesViewModel flows as State and hands them, along with a checkbox state kept in
 * this composable, to RulesScreenContent. The back action goes only to the top bar.
 */
@Composable
fun RulesScreen(
    navController: NavHostController,
    onBackClicked: () -> Unit
) {
    val model: RulesViewModel = hiltViewModel()
    val htmlState = model.htmlState.collectAsState()
    val loading = model.loading.collectAsState()
    val error = model.error.collectAsState()
    // Remembered here rather than in the view model, so the checkbox value lasts only as long as
    // this composition.
    val checkboxState = remember { mutableStateOf(false) }

    CustomStatusBar(AppTheme.colors.grayBGLite, true)

    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // RulesScreenTopBar returns a composable function, which is invoked inside the topBar
        // slot.
        Scaffold(
            topBar = {
                RulesScreenTopBar(onBackClicked)()
            },
            content = { paddingValues ->
                RulesScreenContent(
                    controller = navController,
                    loading = loading,
                    error = error,
                    htmlState = htmlState,
                    checkboxState = checkboxState,
                )
            }
        )
    }
}
