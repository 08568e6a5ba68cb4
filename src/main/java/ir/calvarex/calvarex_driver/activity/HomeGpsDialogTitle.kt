/*
 * Heading stating that GPS is off, in the same white bold 18sp style as the other titles.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Unlike the other titles, this is a top-level composable function rather than a lambda held in an
 * object, so callers invoke HomeGpsDialogTitle() directly.
 */
@Composable
    fun HomeGpsDialogTitle() {
        Text(
            text = " GPS  خاموش است",
            color = AppTheme.colors.white,
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
    }
