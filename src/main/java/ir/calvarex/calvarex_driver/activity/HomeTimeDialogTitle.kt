/*
 * Renders the time dialog's white, bold-font 17sp title, larger than the 15sp body from
 * HomeTimeDialogText.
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
 * The title reports that the device time is set manually, while HomeTimeDialogText lists the
 * automatic settings to turn on.
 */
@Composable
fun HomeTimeDialogTitle() {
    Text(
        text = "زمان دستگاه شما دستی تنظیم شده",
        color = AppTheme.colors.white,
        fontSize = 17.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
    )
}
