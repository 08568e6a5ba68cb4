/*
 * Shows a text button that opens the system location-source settings screen.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import android.content.Intent
import android.provider.Settings

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun MapPickerScreenLocationButton(context: Context) {
    // Keyed on context, so the same click lambda is kept until the context changes.
    val onClick = remember(context) {
        {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
                // Starting an activity from a non-Activity context requires this flag.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    TextButton(onClick = onClick) {
        Text("رفتن به تنظیمات")
    }
}
