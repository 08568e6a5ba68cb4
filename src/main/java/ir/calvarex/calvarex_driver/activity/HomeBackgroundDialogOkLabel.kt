package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

object HomeBackgroundDialogOkLabel {

    /**
     * "OK" label for row content, in the same 16sp bold style as HomeBackgroundDialogSettingsLabel;
     * HomeNoInternetDialogOkLabel shows the same text without a set size.
     */
    val label: @Composable RowScope.() -> Unit = {
        Text(
            text = "اوکی",
            color = AppTheme.colors.white,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }

}
