/*
 * Shows an icon button with BackArrowIcon as its content, stretched to fill its parent's bounds,
 * that runs onBack when tapped.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun MyProfileScreenBackButton(onBack: () -> Unit) {
    IconButton(
        onClick = onBack,
        modifier = Modifier.fillMaxSize(),
        content = BackArrowIcon
    )
}
