/*
 * Builds the label content for the camera option: an orange camera icon, an 8 dp gap, then a
 * Persian caption in the medium font. The RowScope receiver means it is meant for row-shaped
 * slots, such as a button's content, where the children sit side by side.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * The icon has a null content description, so accessibility services treat it as decorative and
 * announce only the caption.
 */
internal val CameraChoiceLabel: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Default.CameraAlt, contentDescription = null, tint = AppTheme.colors.primaryOrange)
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "دوربین", fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)))
}
