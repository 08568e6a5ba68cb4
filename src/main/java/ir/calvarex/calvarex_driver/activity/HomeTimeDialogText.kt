/*
 * Renders the time dialog's white, bold-font body text at 15sp, two steps below the 17sp title in
 * HomeTimeDialogTitle.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

@Composable
fun HomeTimeDialogText() {
    // The \n\n breaks split one string into an intro, a three-item "•" list of settings to enable
    // and a closing sentence, all drawn by this single Text.
    Text(
        text = "برای ثبت زمان دقیق و جلوگیری از خطا در ارسال زمان موقعیت های مکانی شما لطفا این دو گزینه را فعال کنید:\n\n• گزینه 'تنظیم خودکار زمان' را روشن کنید\n• گزینه 'تنظیم خودکار منطقه زمانی' را روشن کنید\n• 'همیشه مجاز' را انتخاب کنید\n\nبدون آن امکان ارسال موقعیت جغرافیایی وجود ندارد.",
        color = AppTheme.colors.white,
        fontSize = 15.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
    )
}
