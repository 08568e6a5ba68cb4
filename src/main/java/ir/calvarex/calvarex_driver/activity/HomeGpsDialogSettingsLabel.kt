/*
 * Renders the white, bold-font, 16sp label for the GPS dialog's go-to-settings button.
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
 * It also needs a RowScope caller, but unlike the GPS OK label it fixes fontSize at 16sp instead
 * of inheriting it.
 */
@Composable
fun RowScope.HomeGpsDialogSettingsLabel() {
    Text(
        text = "برو به تنظیمات",
        color = AppTheme.colors.white,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
    )
}
