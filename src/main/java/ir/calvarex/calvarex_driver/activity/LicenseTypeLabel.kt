/*
 * Shows the license-type caption in the theme's black with the bold Yekan Bakh font.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

internal object LicenseTypeLabel {
    @Composable
    fun Content() {
        Text(
            text = "نوع گواهینامه", color = AppTheme.colors.black,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }
}
