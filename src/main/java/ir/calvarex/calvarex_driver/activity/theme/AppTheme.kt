package ir.calvarex.calvarex_driver.activity.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The app's colours, read as AppTheme.colors.X everywhere.
 */
object AppTheme {
    val colors = CalvarexColors()
}

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
