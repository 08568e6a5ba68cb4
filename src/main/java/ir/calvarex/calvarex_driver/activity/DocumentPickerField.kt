/*
 * Draws one tappable row for a profile document. The row holds a 48 dp thumbnail when there is an
 * image to show, then the label filling the remaining width, then a small spinner during upload or
 * the given sticker icon. The caller picks the sticker, tint and enabled flag; this code only
 * reads them.
 */
package ir.calvarex.calvarex_driver.activity

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel.UploadState
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * One document row of the profile: thumbnail, label and state sticker. A local pick is shown
 * before the server copy; a tap calls onClickHandler only while enabled.
 */
@Composable
fun DocumentPickerField(
    label: String,
    sticker: ImageVector,
    stickerTint: Color,
    enabled: Boolean,
    fileUrl: String?,
    previewUri: Uri?,
    state: UploadState,
    hasFile: Boolean,
    onClickHandler: () -> Unit
) {
    // The whole row is the click target. With enabled false, taps are ignored, but nothing here
    // changes how the row looks.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClickHandler),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fresh local pick wins over the server file, and the URL counts only when hasFile is
        // true. For example, a null previewUri, a set fileUrl and hasFile false give null, so no
        // thumbnail is drawn.
        val image: Any? = previewUri ?: fileUrl?.takeIf { hasFile }
        // With no image, nothing stands in for the thumbnail and the label starts at the row's
        // edge.
        if (image != null) {
            // The model is either a Uri or a String. Crop fills the 48 dp square, which is clipped
            // to 8 dp corners.
            AsyncImage(
                model = image,
                contentDescription = label,
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
        }
        // weight(1f) gives the label all the width left after the thumbnail and sticker, which
        // pushes the sticker to the row's end.
        Text(
            text = label,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            color = AppTheme.colors.black,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_medium))
        )
        // Only Uploading swaps the sticker for a spinner in the sticker's tint; every other
        // UploadState shows the sticker.
        if (state == UploadState.Uploading) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = stickerTint, strokeWidth = 2.dp)
        } else {
            // With a null description, screen readers skip the sticker.
            Icon(imageVector = sticker, contentDescription = null, tint = stickerTint)
        }
    }
}
