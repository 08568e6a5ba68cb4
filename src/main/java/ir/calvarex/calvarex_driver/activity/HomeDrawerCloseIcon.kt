/*
 * A Material Close icon tinted black at 70% alpha, exposed as a composable lambda slot.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object HomeDrawerCloseIcon {

    /**
     * contentDescription "Close" gives screen readers a label, and the tint is a fixed color
     * rather than one taken from AppTheme.
     */
    val icon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
            tint = Color.Black.copy(alpha = 0.7f)
        )
    }

}
