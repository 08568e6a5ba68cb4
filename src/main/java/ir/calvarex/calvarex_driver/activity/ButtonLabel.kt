/*
 * Shows the centered white button label in the bold Yekan Bakh font: a please-wait message while
 * isLoading is true, otherwise a next-step label.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R

@Composable
internal fun RowScope.ButtonLabel(isLoading: State<Boolean>) {
    // Reading isLoading.value here makes the label recompose whenever the loading state flips.
    Text(
        text = if (isLoading.value) "لطفا منتظر بمانید..." else "مرحله بعد",
        color = Color.White,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
        textAlign = TextAlign.Center
    )
}
