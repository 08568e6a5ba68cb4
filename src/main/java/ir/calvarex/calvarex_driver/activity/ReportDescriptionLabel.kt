/*
 * Shows a fixed Persian label in the bold font and AppTheme black; with no style or size given,
 * its size comes from the caller's LocalTextStyle.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

@Suppress("ktlint:standard:function-naming")
@Composable
internal fun ReportDescriptionLabel() {
    Text(
        text = "توضیحات",
        color = AppTheme.colors.black,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
    )
}
