/*
 * Shows the Material filled drop-down arrow, tinted with the theme's black, as an indicator for
 * the license-type picker.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

internal object LicenseTypeDropDownArrow {
    @Composable
    fun Content() {
        Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = null,
            tint = AppTheme.colors.black
        )
    }
}
