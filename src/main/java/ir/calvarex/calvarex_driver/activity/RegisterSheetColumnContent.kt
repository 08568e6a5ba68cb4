/*
 * Fills a modal bottom sheet with a title for the document being uploaded and two equal buttons
 * for getting its image. The title is read from the shared documentType state, so the caller must
 * set that state before showing the sheet. Each button starts hiding the sheet on the given
 * coroutine scope and then fires its launcher without waiting for the hide to finish. The camera
 * button asks for the CAMERA permission, and the gallery button opens a picker filtered to images.
 * Their results go to the callbacks the caller registered on each launcher.
 */
package ir.calvarex.calvarex_driver.activity

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Bottom sheet content: a title for the current document and camera / gallery buttons.
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ColumnScope.RegisterSheetColumnContent(
    documentType: MutableState<String>,
    coroutineScope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    galleryLauncher: ManagedActivityResultLauncher<String, Uri?>,
) {
    // Four known keys each map to a Persian label for the front or back of the national card or
    // driving licence, and any other value falls back to a generic choose-a-file title.
    val title: String = when (documentType.value) {
        "nationalCardBack" -> "فایل پشت کارت ملی"
        "drivingLicenceFront" -> "فایل روی گواهینامه"
        "drivingLicenceBack" -> "فایل پشت گواهینامه"
        "nationalCardFront" -> "فایل روی کارت ملی"
        else -> "انتخاب فایل"
    }

    // Alignment.End puts the title at the column's end edge, which follows layout direction, and
    // TextAlign.Center only shows when the title wraps.
    Text(
        text = title,
        modifier = Modifier.align(Alignment.End),
        color = AppTheme.colors.black,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
        textAlign = TextAlign.Center,
    )
    Spacer(modifier = Modifier.height(12.dp))
    // Both buttons have weight 1, so they split equally the width left after the 16dp spacer.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        OutlinedButton(
            onClick = {
                // Close the sheet, then ask for camera permission.
                coroutineScope.launch { sheetState.hide() }
                permissionLauncher.launch("android.permission.CAMERA")
            },
            modifier = Modifier.weight(1.0f),
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(1.dp, AppTheme.colors.primaryOrange),
        ) {
            Text(text = "دوربین")
        }
        Spacer(modifier = Modifier.width(16.dp))
        OutlinedButton(
            onClick = {
                // Close the sheet, then pick an image from the gallery.
                coroutineScope.launch { sheetState.hide() }
                galleryLauncher.launch("image/*")
            },
            modifier = Modifier.weight(1.0f),
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(1.dp, AppTheme.colors.primaryOrange),
        ) {
            Text(text = "گالری")
        }
    }
}
