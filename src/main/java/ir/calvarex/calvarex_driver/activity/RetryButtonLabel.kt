/*
 * Supplies the caption for a retry button, drawn as white text in the bold font.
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
 * The RowScope receiver gives the lambda the type a button's content parameter expects.
 */
internal val RetryButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "تلاش مجدد", color = AppTheme.colors.white, fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)))
}
