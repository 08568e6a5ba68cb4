/*
 * Renders the centered, bold, 16sp white label for a next-step button, as a RowScope extension
 * usable only inside Row-like content.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

@Composable
fun RowScope.NextButtonLabel(isLoading: MutableState<Boolean>) {
    // Reading isLoading.value here makes the label recompose whenever that shared state flips,
    // switching between its two fixed Persian texts.
    Text(
        text = if (isLoading.value) "لطفا منتظر بمانید..." else "مرحله بعد",
        color = AppTheme.colors.white,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
        textAlign = TextAlign.Center
    )
}
