/*
 * Shows a driving-licence type picker inside an exposed dropdown menu box. A read-only outlined
 * field displays drivingLicenceTypeStr, and clicking it sets licenseMenuExpanded to true. The menu
 * below opens and closes on that same flag. LicenseMenuItems builds the entries from
 * licenseOptions. The caller owns all three MutableState holders, so this class only reads and
 * writes them, and Compose recomposes when they change.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.LocalTextStyle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.unit.dp

import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

import kotlin.Pair

/**
 * Each option pairs a display string with an integer, and drivingLicenceType is nullable, so it
 * can hold no selection at all.
 */
class LicenseDropdownContent(
    private val drivingLicenceTypeStr: MutableState<String>,
    private val licenseMenuExpanded: MutableState<Boolean>,
    private val licenseOptions: List<Pair<String, Int>>,
    private val drivingLicenceType: MutableState<Int?>
) {
    /**
     * As an extension on ExposedDropdownMenuBoxScope, Content can only be called inside an
     * ExposedDropdownMenuBox, whose scope provides ExposedDropdownMenu.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ExposedDropdownMenuBoxScope.Content() {
        // Disabled, read-only field; tapping it opens the licence type menu
        OutlinedTextField(
            enabled = false,
            readOnly = true,
            shape = RoundedCornerShape(10.dp),
            textStyle = LocalTextStyle.current.copy(
                color = AppTheme.colors.black,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
            ),
            value = drivingLicenceTypeStr.value,
            onValueChange = { },
            label = { LicenseTypeLabel.Content() },
            placeholder = { LicenseTypePlaceholder.Content() },
            trailingIcon = { LicenseTypeDropDownArrow.Content() },
            modifier = Modifier
                .fillMaxWidth()
                .clickable { licenseMenuExpanded.value = true},
            colors = ExposedDropdownMenuDefaults.textFieldColors(
                unfocusedIndicatorColor = AppTheme.colors.black,
                unfocusedContainerColor = Color.White,
                focusedContainerColor = Color.White
            )
        )

        // Dismissing the menu clears the shared flag, which the field's click handler sets again
        // to reopen it.
        ExposedDropdownMenu(
            expanded = licenseMenuExpanded.value,
            onDismissRequest = { licenseMenuExpanded.value = false }
        ) {
           // The same state holders are passed on unchanged, so any value LicenseMenuItems writes
           // into them also changes the field's text on recomposition.
           LicenseMenuItems(licenseOptions, drivingLicenceTypeStr, drivingLicenceType, licenseMenuExpanded)
        }
    }
}
