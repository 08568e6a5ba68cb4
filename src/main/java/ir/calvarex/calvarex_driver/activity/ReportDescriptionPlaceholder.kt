/*
 * Shows fixed Persian hint text at bodySmall size.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

@Suppress("ktlint:standard:function-naming")
@Composable
internal fun ReportDescriptionPlaceholder() {
    // The explicit color and bold font override those in bodySmall, so only its size and spacing
    // are taken from the style.
    Text(
        "توضیحات خود را بصورت کامل بنویسید",
        color = AppTheme.colors.black,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
        style = MaterialTheme.typography.bodySmall,
    )
}
