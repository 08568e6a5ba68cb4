/*
 * Draws a white top app bar with a fixed title and a back-arrow button that calls the supplied
 * callback; it has no action items.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class ServicesTopBar(
    private val onBackClicked: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Mixes the Material 2 TopAppBar, which takes backgroundColor and elevation, with the
        // Material 3 icon, button and text.
        TopAppBar(
            title = { Text("لیست سرویس‌های رفت و برگشت") },
            navigationIcon = { IconButton(onBackClicked) { Icon(Icons.Default.ArrowBack, contentDescription = "بازگشت") } },
            actions = {},
            backgroundColor = Color.White,
            elevation = 7.dp
        )
    }
}
