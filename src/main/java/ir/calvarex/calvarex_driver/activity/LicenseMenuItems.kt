/*
 * Fills a dropdown menu column with one item per license option, each showing its label in the
 * theme's black color. Picking an item writes the label and its number into the two caller-owned
 * states and closes the menu by clearing the expanded flag.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

@Composable
fun ColumnScope.LicenseMenuItems(
    licenseOptions: List<Pair<String, Int>>,
    drivingLicenceTypeStr: MutableState<String>,
    drivingLicenceType: MutableState<Int?>,
    licenseMenuExpanded: MutableState<Boolean>
) {
    // Each pair is split into a shown label and a stored value; choosing the pair (label, 2) sets
    // the label state to that label and the type to 2.
    licenseOptions.forEach { (license, value) ->
        DropdownMenuItem(
            text = {
                val yekanBakhMedium =
                    FontFamily(Font(R.font.yekan_bakh_medium))
                Text(
                    text = license,
                    color = AppTheme.colors.black,
                    fontFamily = yekanBakhMedium
                )
            },
            onClick = {
                drivingLicenceTypeStr.value = license
                drivingLicenceType.value = value
                licenseMenuExpanded.value = false
            }
        )
    }
}
