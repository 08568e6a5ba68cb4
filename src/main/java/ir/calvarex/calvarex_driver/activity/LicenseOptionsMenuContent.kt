/*
 * Renders each (label, value) pair as a menu item, drawing the label in the yekan_bakh_medium
 * font. Clicking an item stores its Int in viewModelUpload.licenseType and then clears the shared
 * expanded flag, which closes the menu. An empty list gives an empty menu.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.DriverDocumentsViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

// One menu item per license option; picking one stores its value and closes the menu.
@Composable
internal fun ColumnScope.LicenseOptionsMenuContent(
    licenseOptions: List<Pair<String, Int>>,
    viewModelUpload: DriverDocumentsViewModel,
    licenseMenuExpanded: MutableState<Boolean>
) {
    // The first element is shown and the second is stored. Labels that share a value, such as two
    // labels both paired with 2, cannot be told apart once chosen.
    licenseOptions.forEach { (text, value) ->
        DropdownMenuItem(
            onClick = {
                viewModelUpload.licenseType.value = value
                licenseMenuExpanded.value = false
            },
            content = {
                Text(
                    text = text,
                    color = AppTheme.colors.black,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
                )
            }
        )
    }
}
