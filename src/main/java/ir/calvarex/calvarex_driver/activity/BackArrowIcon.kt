/*
 * Holds a reusable composable that draws the back-navigation arrow, tinted with the theme's icon
 * color.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Kept as a lambda value so callers can pass it straight into an icon slot.
 */
internal val BackArrowIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.ArrowForward, contentDescription = "بازگشت", tint = AppTheme.colors.icons)
}
