/*
 * Renders one dropdown item's label as themed black text in the caller's row, at 16sp in a bundled
 * bold font.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

// Row content of a single dropdown item in the driver input form.
@Composable
internal fun RowScope.DriverInputLabelContent(
    label: String,
) {
    // A new FontFamily is built each time this runs, and the label is shown exactly as passed.
    Text(
        text = label,
        color = AppTheme.colors.black,
        fontSize = 16.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
    )
}
