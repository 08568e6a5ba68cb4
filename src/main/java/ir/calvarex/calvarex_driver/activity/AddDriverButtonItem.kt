/*
 * Renders, inside a lazy list item, an outlined button that appends an empty driver entry through
 * the view model, followed by a card reflecting the latest submission result. The loading state
 * drives both the button's enabled flag and its click handler. The card content comes from shared
 * RegisterScreenStep5Composables lambdas, so both cards here differ only in background tint and
 * padding.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.SignUpFifthStepViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

@Composable
internal fun LazyItemScope.AddDriverButtonItem(
    isLoading: State<Boolean>,
    viewModel: SignUpFifthStepViewModel,
    submissionStatus: State<Result<Unit>?>
) {
    Spacer(modifier = Modifier.height(16.dp))
    // The button and its icon and text all use the theme's primaryOrange, and the button is
    // disabled while loading.
    OutlinedButton(
        onClick = {
            if (!isLoading.value) {
                // Loading is checked again inside the handler as well as through enabled, so
                // addEmptyDriver is not called while loading.
                viewModel.addEmptyDriver()
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .height(56.dp),
        enabled = !isLoading.value,
        shape = RoundedCornerShape(10.dp),
        border = BorderStroke(1.dp, AppTheme.colors.primaryOrange),
        content = {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                tint = AppTheme.colors.primaryOrange
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "افزودن کمک راننده",
                color = AppTheme.colors.primaryOrange,
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
            )
        }
    )
    Spacer(modifier = Modifier.height(16.dp))
    // A null status draws neither a card nor the trailing spacer.
    submissionStatus.value?.let { result ->
        when {
            // A Result is either success or failure, so exactly one of these two branches runs.
            result.isSuccess -> {
                // The success card spans the full width with no horizontal padding and a faint
                // success-colored background at 10% alpha.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = AppTheme.colors.success.copy(alpha = 0.1f)
                    ),
                    content = RegisterScreenStep5Composables.successCardText
                )
            }
            result.isFailure -> {
                // The failure card is inset 16dp on each side and tinted red at 10% alpha.
                Card(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = Color.Red.copy(alpha = 0.1f)
                    ),
                    content = RegisterScreenStep5Composables.serverErrorCardText
                )
            }
        }
        // This spacer sits inside the let block, so the extra gap appears only when a card is
        // shown.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
