/*
 * Renders the white, bold-font label for the time dialog's settings button.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * It needs a RowScope caller; unlike HomeGpsDialogSettingsLabel's fixed 16sp, it sets no fontSize
 * and so takes the ambient text size.
 */
@Composable
fun RowScope.HomeTimeDialogSettingsLabel() {
    Text(
        text = "رفتن به تنظیمات",
        color = AppTheme.colors.white,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
    )
}
