package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

object HomeNoInternetDialogOkLabel {

    /**
     * No fontSize is set, so the size comes from the surrounding text style, unlike the 16sp "OK"
     * in HomeBackgroundDialogOkLabel.
     */
    val label: @Composable RowScope.() -> Unit = {
        Text(
            text = "اوکی",
            color = AppTheme.colors.white,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }

}
