/*
 * Renders the no-internet dialog's white, bold-font, 16sp body message about checking the network
 * connection.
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
 * It takes no receiver, so any layout can host it; the long sentence wraps onto several lines
 * because no maxLines limit is set.
 */
@Composable
fun HomeNoInternetDialogText() {
    Text(
        text = "برای ارسال موقعیت نیاز به اینترنت دارید. لطفا اتصال شبکه را بررسی کنید.",
        color = AppTheme.colors.white,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
    )
}
