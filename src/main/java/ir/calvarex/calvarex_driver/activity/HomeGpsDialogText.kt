/*
 * Renders the GPS dialog's white, bold-font, 16sp body message, which asks the user to turn on the
 * device GPS for tracking.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * It has no receiver, so any composable content can host it, unlike the RowScope button labels.
 */
@Composable
fun HomeGpsDialogText() {
    Text(
        text = "برای ردیابی باید GPS دستگاه را روشن کنید.",
        color = AppTheme.colors.white,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
    )
}
