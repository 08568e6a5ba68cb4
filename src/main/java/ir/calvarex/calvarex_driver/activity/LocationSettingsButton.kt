/*
 * Draws a text button that opens the system location settings screen from the given context.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// دکمه باز کردن تنظیمات مکان‌یاب
@Composable
internal fun LocationSettingsButton(context: Context) {
    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity, such as
    // an application context.
    TextButton(onClick = {
        context.startActivity(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }) {
        Text(
            text = "تنظیمات مکان‌یاب",
            color = Color(0xFF6200EE),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
