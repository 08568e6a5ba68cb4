/*
 * Supplies one reusable row-content label, "Go to settings", drawn as white bold text at 16sp.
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
 * A stateless holder: label is a lambda value, so callers pass it as a RowScope slot rather than
 * calling a function.
 */
object HomeBackgroundDialogSettingsLabel {

    /**
     * Row content with one label, "Go to settings"; HomeNoInternetDialogSettingsLabel repeats this
     * text and style.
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
