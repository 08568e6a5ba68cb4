/*
 * Shows the gender caption with an asterisk, in 75% gray with the bold Yekan Bakh font, without
 * GenderLabel's fixed 12 sp size.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import ir.calvarex.calvarex_driver.R

internal object RequiredGenderLabel {
    @Composable
    fun Content() {
        Text(
            text = "جنسیت*", color = Color.Gray.copy(alpha = .75f),
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )

    }
}
