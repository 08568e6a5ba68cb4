/*
 * Shows the license-type caption with a trailing asterisk, in plain fully opaque gray, as
 * placeholder text with no fixed font size.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import ir.calvarex.calvarex_driver.R

internal object LicenseTypePlaceholder {
    @Composable
    fun Content() {
        // نوع گواهینامه
        Text(
            text = "نوع گواهینامه*",
            color = Color.Gray,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }
}
