/*
 * Shows the current gender label in a grey, read-only outlined field and, under it, a dropdown
 * menu built from the option pairs. Its open state comes from genderExpanded: dismissing the menu
 * or choosing an item sets it back to false. A choice writes both parts of its pair into the view
 * model. The caller must invoke it with the ExposedDropdownMenuBoxScope of an enclosing box, since
 * ExposedDropdownMenu exists only in that scope.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel

/**
 * Gender field UI that expands to a dropdown menu and applies the selection.
 */
internal class GenderFieldContent(
    private val genderLabel: MutableState<String>,
    private val disabilityExpanded: MutableState<Boolean>,
    private val genderExpanded: MutableState<Boolean>,
    private val genderOptions: List<Pair<String, Boolean>>,
    private val viewModel: ProfileViewModel
) {
    /**
     * Called as `GenderFieldContent(...)(this)` inside an ExposedDropdownMenuBox, whose
     * ExposedDropdownMenuBoxScope arrives here as scope.
     */
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // The field is both disabled and read-only and its onValueChange does nothing, so it only
        // shows genderLabel. Because it is disabled, the disabled colours below are the ones
        // actually drawn.
        OutlinedTextField(value = genderLabel.value,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = false) {},
            enabled = false,
            readOnly = true,
            textStyle = LocalTextStyle.current.copy(
                color = Color.Gray.copy(alpha = .75f), fontFamily = FontFamily(
                    Font(
                        R.font.yekan_bakh_bold
                    )
                )
            ),
            label = { Text(text = "جنسیت", color = Color.Gray) },
            placeholder = {
                Text(
                    text = "جنسیت", color = Color.Gray, fontFamily = FontFamily(
                        Font(R.font.yekan_bakh_medium)
                    )
                )
            },
            trailingIcon = { DropDownArrowIcon(disabilityExpanded)() },
            shape = RoundedCornerShape(10.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                disabledTextColor = Color.Gray.copy(alpha = .75f),
                backgroundColor = Color(0xFFF5F5F5),
                focusedBorderColor = Color.Gray.copy(alpha = .75f),
                unfocusedBorderColor = Color.Gray.copy(alpha = .75f),
                disabledBorderColor = Color.Gray.copy(alpha = .75f),
                focusedLabelColor = Color.Gray.copy(alpha = .75f),
                unfocusedLabelColor = Color.Gray.copy(alpha = .75f),
                disabledLabelColor = Color.Gray.copy(alpha = .75f)
            )
        )

        // Reading the state's value during composition subscribes to it, so any change to
        // genderExpanded recomposes this menu and opens or closes it.
        val expanded = genderExpanded.value
        // Dismissing the menu only closes it; the label and status in the view model keep their
        // last values.
        scope.ExposedDropdownMenu(
            expanded = expanded, onDismissRequest = {
                genderExpanded.value = false
            }
        ) {
            // One menu item per pair, in list order; an empty list gives a menu with no items.
            genderOptions.forEach { option ->
                val optionLabel = option.first
                // The Boolean half of the pair is what ends up in genderStatus; a pair (label,
                // true) stores that label and true.
                val optionStatus = option.second
                // The click writes label and status before closing the menu, so both view-model
                // values change together for each choice.
                DropdownMenuItem(text = {
                    Text(
                        text = optionLabel, color = Color.Gray.copy(alpha = .75f), fontFamily = FontFamily(
                            Font(
                                R.font.yekan_bakh_medium
                            )
                        )
                    )
                }, onClick = {
                    viewModel.genderLabel.value = optionLabel
                    viewModel.genderStatus.value = optionStatus
                    genderExpanded.value = false
                })
            }
        }
    }
}
