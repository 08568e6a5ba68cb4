/*
 * Supplies the content of the save-profile button. While the profile state reports loading, it
 * plays a looping 24 dp Lottie animation; otherwise it shows the white save label in the bold
 * font. The choice is made again on every recomposition from uiState.value.isLoading.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileUiState
import ir.calvarex.calvarex_driver.R

@Composable
fun RowScope.SaveProfileButtonLabel(
    uiState: androidx.compose.runtime.State<ProfileUiState>
) {
    // Reading uiState.value inside composition means that a flip of isLoading swaps the spinner
    // and the label automatically.
    if (uiState.value.isLoading) {
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(R.raw.loading_page)
        )
        // IterateForever keeps the animation running for as long as loading lasts, and progress
        // restarts if the branch leaves and re-enters composition.
        val progress by animateLottieCompositionAsState(
            composition = composition,
            iterations = LottieConstants.IterateForever
        )
        // Until the raw resource has been parsed, the composition is null and nothing is drawn in
        // the 24 dp slot.
        LottieAnimation(
            composition = composition,
            progress = progress,
            modifier = Modifier.size(24.dp)
        )
    } else {
        Text(
            "ذخیره اطلاعات",
            color = Color.White,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }
}
