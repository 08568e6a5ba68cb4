/*
 * Draws a 20 dp document icon with no content description, tinted from MaterialTheme's
 * onSurfaceVariant rather than AppTheme, at 70% opacity so it reads lighter than the text around
 * it.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:function-naming")
@Composable
internal fun ReportDescriptionIcon() {
    Icon(
        imageVector = Icons.Default.Description,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
    )
}
