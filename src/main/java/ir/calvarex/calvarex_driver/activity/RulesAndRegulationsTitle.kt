/*
 * Draws the centered rules-and-regulations heading at 22 sp in the theme's black with the bold
 * Yekan Bakh font; RulesAndRegulationsTopBar places it as its app bar title.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

internal object RulesAndRegulationsTitle {
    @Composable
    fun Content() {
        // قوانین و مقررات
        Text(
            text = "قوانین و مقررات",
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.black,
            fontSize = 22.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
            textAlign = TextAlign.Center
        )
    }
}
