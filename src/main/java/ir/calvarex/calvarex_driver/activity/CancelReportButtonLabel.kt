package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

@Suppress("ktlint:standard:function-naming")
@Composable
internal fun RowScope.CancelReportButtonLabel() {
    // With no style given, the size comes from the caller's LocalTextStyle, unlike
    // SendReportButtonLabel, which uses labelLarge.
    Text(
        text = "لغو", // <-- متن دکمه
        color = AppTheme.colors.white, // <-- رنگ متن دکمه
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
    )
}
