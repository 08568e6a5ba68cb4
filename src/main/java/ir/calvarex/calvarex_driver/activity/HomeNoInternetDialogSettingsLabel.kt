/*
 * Holds the white, bold, 16sp "go to settings" label that the home screen passes to the
 * no-internet dialog's confirm button.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Because this is an object, its label lambda is built once and the same instance is handed over
 * on every recomposition.
 */
object HomeNoInternetDialogSettingsLabel {

    /**
     * Same "Go to settings" label and style as HomeBackgroundDialogSettingsLabel; editing one leaves
     * the other unchanged.
     */
    val label: @Composable RowScope.() -> Unit = {
        Text(
            text = "رفتن به تنظیمات",
            color = AppTheme.colors.white,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }

}
