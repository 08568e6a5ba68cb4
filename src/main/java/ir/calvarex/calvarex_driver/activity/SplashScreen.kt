/*
 * Composes the splash screen. It samples connectivity on first composition and on each retry tap,
 * and collects three flows from SplashViewModel. A LaunchedEffect picks the next route once the
 * device is online and both navigation flags are non-null. Below the logo, the UI shows either the
 * offline animation with a retry button, or a loading animation while the model is still working.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.SplashViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Waits for SplashViewModel's token renewal and goes on to the screen it decides. Without a network
 * the renewal is not trusted: the no-internet animation and a retry button show instead.
 */
@Composable
fun SplashScreen(
    navController: NavHostController,
    model: SplashViewModel = hiltViewModel(),
) {
    CustomStatusBar(AppTheme.colors.grayBGLite, true)
    val context = LocalContext.current
    // Remembered so the system service is looked up once for as long as this composable stays in
    // composition.
    val connectivity = remember { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    // Connectivity is sampled, not observed. A later loss or return of the network leaves isOnline
    // unchanged until the retry button checks again.
    var isOnline by remember { mutableStateOf(connectivity.activeNetwork != null) }
    val isLoading by model.isLoading.collectAsState()
    val toHome by model.shouldNavigateToHome.collectAsState()
    val toCompleteProfile by model.shouldNavigateToCompleteProfile.collectAsState()

    // Both flags are null while undecided; the splash leaves the back stack once one is chosen.
    LaunchedEffect(toHome, toCompleteProfile, isOnline) {
        // The effect restarts whenever any key changes. It therefore runs again when the second
        // flag arrives or when a retry flips isOnline to true, and each run returns early until
        // all three conditions hold.
        if (!isOnline || toHome == null || toCompleteProfile == null) return@LaunchedEffect
        // Profile completion wins over home: when both flags are true, the route is
        // RulesCompleteProfile, and when both are false it is ChooseLoginType.
        val route = when {
            toCompleteProfile == true -> Screen.RulesCompleteProfile.route
            toHome == true -> Screen.HomeScreen.route
            else -> Screen.ChooseLoginType.route
        }
        // popUpTo with inclusive removes the splash itself from the back stack, so back from the
        // next screen does not land here again.
        navController.navigate(route) {
            popUpTo(Screen.Splash.route) { inclusive = true }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        AppLogo()
        Spacer(Modifier.height(24.dp))
        // When the device is online and loading has finished, only the logo and spacer remain
        // until the effect navigates away.
        if (!isOnline) {
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.no_internet))
            LottieAnimation(
                composition = composition,
                iterations = LottieConstants.IterateForever,
                modifier = Modifier.size(200.dp)
            )
            Text(
                text = "لطفاً اینترنت خود را متصل کنید",
                color = AppTheme.colors.black,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
            )
            Spacer(Modifier.height(16.dp))
            // retryGenerateJwt runs only when the fresh check finds a network. Otherwise isOnline
            // stays false and the offline view remains.
            Button(
                onClick = {
                    isOnline = connectivity.activeNetwork != null
                    if (isOnline) model.retryGenerateJwt()
                },
                colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primaryOrange),
                content = RetryButtonLabel
            )
        } else if (isLoading) {
            LottieLoadingAnimation()
        }
    }
}
