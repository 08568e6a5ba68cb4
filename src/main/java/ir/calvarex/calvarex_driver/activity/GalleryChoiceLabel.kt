/*
 * Builds the label content for the gallery option in the same layout as the camera label: an
 * orange photo-library icon, an 8 dp spacer and a Persian caption in the medium font. Changes to
 * one label's spacing or font usually need matching changes here.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoLibrary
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
 * The null content description keeps the icon out of screen-reader output, so only the caption is
 * read.
 */
internal val GalleryChoiceLabel: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Default.PhotoLibrary, contentDescription = null, tint = AppTheme.colors.primaryOrange)
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "گالری", fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)))
}
