/*
 * Holds a composable close icon, tinted with the theme's error color.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Its Persian description lets screen readers announce the close action.
 */
internal val CloseSheetIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close, contentDescription = "بستن", tint = AppTheme.colors.error)
}
