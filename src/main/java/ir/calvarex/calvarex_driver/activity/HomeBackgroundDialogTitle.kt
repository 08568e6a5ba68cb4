/*
 * Heading "Permission to send location in the background", in white bold at 18sp, larger than the
 * 14sp body and the 16sp labels.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

object HomeBackgroundDialogTitle {

    /**
     * Typed as a plain composable lambda with no RowScope receiver, so it fits a title slot.
     */
    val title: @Composable () -> Unit = {
        Text(
            text = "مجوز ارسال موقعیت در پس‌زمینه",
            color = AppTheme.colors.white,
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }

}
