package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import ir.calvarex.calvarex_driver.activity.theme.CalvarexTextField
import ir.calvarex.calvarex_driver.activity.theme.DisableCalvarexTextField

/**
 * Read-only date field that opens the caller's picker on a tap; drawn as a disabled field when
 * isDisabled is true.
 */
@Composable
fun DatePickerField(
    label: String,
    value: String,
    isDisabled: Boolean? = null,
    onClick: () -> Unit
) {
    Box {
        if (isDisabled == true) {
            DisableCalvarexTextField(value = value, label = label)
        } else {
            CalvarexTextField(
                value = value,
                onValueChange = {},
                label = label,
                readOnly = true,
                trailingIcon = {
                    Icon(Icons.Default.DateRange, contentDescription = null, tint = AppTheme.colors.primaryOrange)
                }
            )
        }
        // A text field keeps its taps for itself, so a clear layer on top of it takes the click.
        Box(Modifier.matchParentSize().clickable(onClick = onClick))
    }
}
