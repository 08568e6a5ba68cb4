/*
 * Draws a fixed Persian caption, with no parameters or state, in gray at 75% opacity and 14 sp,
 * using the bundled bold Yekan Bakh font.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R

internal object CarColorLabel {
    @Composable
    fun Content() {
        // Styling matches CarBrandLabel field for field, so a visual change to one must be
        // repeated in the other for the two captions to stay alike.
        Text(
            text = "رنگ خودرو",
            color = Color.Gray.copy(alpha = 0.75F),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }
}
