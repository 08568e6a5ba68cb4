/*
 * Draws the chosen color name in bold, or a fixed placeholder when none is chosen, followed by a
 * dropdown arrow; it needs a RowScope receiver for its weight modifier.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

@Composable
fun RowScope.SelectedColorLabel(
    selectedColorName: State<String>
) {
    // Reading .value recomposes the label on each change; an empty or whitespace-only name such as
    // " " shows the placeholder.
    Text(
        text = selectedColorName.value.ifBlank { "رنگ خودرو" },
        modifier = Modifier.weight(1f),
        fontSize = 16.sp,
        color = AppTheme.colors.black,
        fontFamily = FontFamily(
            Font(
                resId = R.font.yekan_bakh_bold
            )
        )
    )
    // Decorative arrow, with no description for accessibility services.
    Icon(
        imageVector = Icons.Default.ExpandMore,
        contentDescription = null,
        tint = AppTheme.colors.black
    )
}
