/*
 * Shows a license-type picker inside an exposed dropdown box: a read-only outlined field displays
 * licenseText, and a menu below it lists the options. Both parts share one MutableState<Boolean>.
 * Clicking the field sets it to true, while dismissing the menu or picking an option sets it to
 * false. A chosen option is written to the view model's licenseType, not to licenseText, so the
 * field only changes when the caller passes new text.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.calvarex.calvarex_driver.activity.ViewModel.DriverDocumentsViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

// Read-only license type field that opens the options menu when clicked.
@Composable
internal fun ExposedDropdownMenuBoxScope.LicenseDropdownBoxContent(
    licenseText: String,
    textFieldShape: RoundedCornerShape,
    licenseMenuExpanded: MutableState<Boolean>,
    licenseOptions: List<Pair<String, Int>>,
    viewModelUpload: DriverDocumentsViewModel
) {
    // The empty onValueChange and readOnly = true block typing, so the clickable modifier is the
    // only way to open the menu. The trailing arrow reads the same expanded state.
    OutlinedTextField(
        value = licenseText,
        onValueChange = { },
        modifier = Modifier
            .fillMaxWidth()
            .clickable { licenseMenuExpanded.value = true },
        readOnly = true,
        placeholder = { LicenseTypePlaceholder.Content() },
        trailingIcon = { DropDownArrowIcon(licenseMenuExpanded)() },
        shape = textFieldShape,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = AppTheme.colors.primaryOrange,
            unfocusedBorderColor = AppTheme.colors.black,
            cursorColor = AppTheme.colors.primaryOrange,
            placeholderColor = Color.Gray
        )
    )

    // Visibility follows licenseMenuExpanded.value. The white background reuses the field's shape
    // so the corners match.
    ExposedDropdownMenu(
        expanded = licenseMenuExpanded.value,
        onDismissRequest = { licenseMenuExpanded.value = false },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 0.dp)
            .background(Color.White, textFieldShape),
        content = { LicenseOptionsMenuContent(licenseOptions, viewModelUpload, licenseMenuExpanded) }
    )
}
