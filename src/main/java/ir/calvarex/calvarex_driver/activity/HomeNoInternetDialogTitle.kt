package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

object HomeNoInternetDialogTitle {

    /**
     * "No internet access" heading at 18sp, the same size as HomeBackgroundDialogTitle; a plain slot
     * with no RowScope receiver.
     */
    val title: @Composable () -> Unit = {
        Text(
            text = "عدم دسترسی به اینترنت",
            color = AppTheme.colors.white,
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }

}
