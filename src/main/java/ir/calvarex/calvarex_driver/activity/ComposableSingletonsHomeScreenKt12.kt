package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

object ComposableSingletonsHomeScreenKt12 {

    /**
     * "OK" label for row content, in the same 16sp bold style as lambda_1; lambda_6 shows the same
     * text without a set size.
     */
    val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = "اوکی",
            color = AppTheme.colors.white,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }

}
