/*
 * Body text stating that continuous location tracking needs the location permission set to "allow
 * all the time", followed by the settings steps to get there.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

object HomeBackgroundDialogText {

    /**
     * The literal's \n breaks and • bullets put each of the three steps on its own line, and the
     * 20sp lineHeight spaces those lines at the 14sp font size.
     */
    val text: @Composable () -> Unit = {
        Text(
            text = "برای ردیابی مداوم موقعیت، باید گزینه 'همیشه مجاز' را انتخاب کنید:\n\n• در صفحه تنظیمات، روی 'مجوزها' کلیک کنید\n• روی 'موقعیت' کلیک کنید\n• 'همیشه مجاز' را انتخاب کنید\n\nبدون این مجوز، ردیابی در پس‌زمینه کار نمی‌کند.",
            color = AppTheme.colors.white,
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
            lineHeight = 20.sp
        )
    }

}
