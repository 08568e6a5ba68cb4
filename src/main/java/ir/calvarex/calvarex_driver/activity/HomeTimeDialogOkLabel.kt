package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Same "OK" label and styling as HomeGpsDialogOkLabel. Change both if the wording or font changes.
 */
@Composable
fun RowScope.HomeTimeDialogOkLabel() {
    Text(
        text = "اوکی",
        color = AppTheme.colors.white,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
    )
}
