/*
 * Draws a fixed Persian caption in gray at 75% opacity using the bold Yekan Bakh font, at 12 sp
 * rather than the car captions' 14 sp.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R

internal object GenderLabel {
    @Composable
    fun Content() {
        Text(
            // جنسیت
            text = "جنسیت",
            color = Color.Gray.copy(alpha = .75f),
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }
}
