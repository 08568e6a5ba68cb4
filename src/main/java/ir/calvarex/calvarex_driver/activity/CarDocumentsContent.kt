/*
 * Builds the car-documents card of a profile screen: one DocumentPickerField row per car document
 * type, with dividers between rows. Each row merges three inputs: the upload state for its type, a
 * local preview Uri, and the loaded profile's flags and URLs. From these it derives a done flag, a
 * sticker icon and tint, and a label from getCarDocumentLabel. Tapping an enabled row stores the
 * chosen car type in shared MutableState holders, clears the list and driver-document selections,
 * and opens the bottom sheet in the caller's scope, so whatever runs in that sheet reads those
 * holders afterwards.
 */
package ir.calvarex.calvarex_driver.activity

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileUiState
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel.CarDocumentType
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel.UploadState
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// -------------------------------------------------------------------
// CAR DOCUMENTS CONTENT
// -------------------------------------------------------------------
@Composable
fun ColumnScope.CarDocumentsContent(
    coroutineScope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    carUploadStates: State<Map<CarDocumentType, UploadState>>,
    localCarPreviews: State<Map<CarDocumentType, Uri?>>,
    uiState: State<ProfileUiState>,
    currentList: MutableState<String?>,
    currentCarDocumentType: MutableState<CarDocumentType?>,
    currentDriverDocumentType: MutableState<DocumentTypeProfile?>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // All car document types shown in this card
        val documentTypes = listOf(
            CarDocumentType.INSURANCE_FILE,
            CarDocumentType.CAR_DOCUMENT_FILE,
            CarDocumentType.CAR_RENT_FILE,
            CarDocumentType.CAR_CARD_FILE_FRONT,
            CarDocumentType.CAR_CARD_FILE_BACK,
            CarDocumentType.CAR_SMART_FRONT,
            CarDocumentType.CAR_SMART_BACK,
            CarDocumentType.TECHNICAL_INSPECTION_FRONT,
            CarDocumentType.TECHNICAL_INSPECTION_BACK,
            CarDocumentType.OTHERS
        )

        // The index is used only to decide whether a separator follows the row.
        documentTypes.forEachIndexed { index, docType ->
            val state = carUploadStates.value[docType] ?: UploadState.Idle
            // A missing map entry and a stored null both give a null preview; the preview is
            // passed on for display and plays no part in isDone.
            val previewUri = localCarPreviews.value[docType]
            // True only when the profile is loaded and this type's flag is true. A missing profile
            // or a null flag gives false.
            val hasServerFile = uiState.value.profileScreenData?.profile?.let { profile ->
                when (docType) {
                    // Each profile flag is nullable, and a null flag is treated as no server file
                    // for that type.
                    CarDocumentType.INSURANCE_FILE -> profile.hasInsuranceFile ?: false
                    CarDocumentType.CAR_DOCUMENT_FILE -> profile.hasCarDocumentFile ?: false
                    CarDocumentType.CAR_RENT_FILE -> profile.hasCarRentFile ?: false
                    CarDocumentType.CAR_CARD_FILE_FRONT -> profile.hasCarCardDocumentFrontFile ?: false
                    CarDocumentType.CAR_CARD_FILE_BACK -> profile.hasCarCardDocumentBackFile?: false
                    CarDocumentType.CAR_SMART_FRONT -> profile.hasCarSmartFrontFileName ?: false
                    CarDocumentType.CAR_SMART_BACK -> profile.hasCarSmartBackFileName ?: false
                    CarDocumentType.TECHNICAL_INSPECTION_FRONT -> profile.hasTechincalInspectionFrontFile ?: false
                    CarDocumentType.TECHNICAL_INSPECTION_BACK -> profile.hasTechincalInspectionBackFile ?: false
                    CarDocumentType.OTHERS -> profile.hasCarOtherFileName ?: false
                }
            } ?: false

            // A document is considered "done" only if it has a file on the server OR a successful local upload.
            // A local preview existing does not mean it's done.
            val isDone = hasServerFile || (state == UploadState.Success)

            // A message is always shown, and when done, it's generic without a sub-message.
            val message = getCarDocumentLabel(docType, isDone)

            // Show a sticker (icon) based on the state.
            val (stickerIcon, stickerTint) = when {
                // The branch order lets in-flight and failed uploads win over isDone. For example,
                // a row with a server file and state Error shows the Error sticker, while its
                // label still carries the done suffix because isDone stays true.
                state == UploadState.Uploading -> Pair(Icons.Default.Refresh, AppTheme.colors.primaryOrange)
                state == UploadState.Error -> Pair(Icons.Default.Error, AppTheme.colors.error)
                isDone -> Pair(Icons.Default.Check, AppTheme.colors.success)
                // If the document is not done, show a distinct "Upload" sticker.
                else -> Pair(Icons.Default.Upload, AppTheme.colors.black)
            }

            // The button is enabled for any state that is NOT 'Uploading'
            val isEnabled = state != UploadState.Uploading

            // Holds the server URL of this row's docType. It is
            // null when the profile is not loaded or no URL exists.
            val fileUrl = uiState.value.profileScreenData?.profile?.let { profile ->
                when (docType){
                    // The URL is read on its own, apart from the matching has-flag, so this code
                    // does not tie a present URL to a true flag or the reverse.
                    CarDocumentType.INSURANCE_FILE -> profile.insuranceFileUrl
                    CarDocumentType.CAR_DOCUMENT_FILE -> profile.carDocumentFileUrl
                    CarDocumentType.CAR_RENT_FILE -> profile.carRentFileUrl
                    CarDocumentType.CAR_CARD_FILE_FRONT -> profile.carCardDocumentFrontFileUrl
                    CarDocumentType.CAR_CARD_FILE_BACK -> profile.carCardDocumentBackFileUrl
                    CarDocumentType.CAR_SMART_FRONT -> profile.carSmartFrontFileUrl
                    CarDocumentType.CAR_SMART_BACK -> profile.carSmartBackFileUrl
                    CarDocumentType.TECHNICAL_INSPECTION_FRONT -> profile.techincalInspectionFrontFileUrl
                    CarDocumentType.TECHNICAL_INSPECTION_BACK -> profile.techincalInspectionBackFileUrl
                    CarDocumentType.OTHERS -> profile.carOtherFileUrl
                }
            }

            // The keys are the captured values that can change between recompositions. When a row
            // leaves Uploading, isEnabled turns true and the lambda is rebuilt, so the click is no
            // longer ignored.
            val onDocumentClick = remember(isEnabled,docType,coroutineScope,sheetState) {
                {
                    if (isEnabled) {  // Only open if not uploading
                        // Only one selection holder is left non-null, which lets the sheet's
                        // consumer tell that a car document, not a list or driver document, was
                        // picked.
                        currentList.value = null
                        currentCarDocumentType.value = docType
                        currentDriverDocumentType.value = null
                        // The holders are written before launching, so they already hold the
                        // selection when the sheet opens; show() is a suspend call and must run in
                        // a coroutine.
                        coroutineScope.launch { sheetState.show() }
                    }
                }
            }
            // hasFile receives isDone, which includes a successful local upload, not only server
            // files.
            DocumentPickerField(
                label = message,
                sticker = stickerIcon, // The sticker icon
                stickerTint = stickerTint, // The sticker tint
                enabled = isEnabled,
                fileUrl = fileUrl,
                previewUri = previewUri,
                state = state,
                hasFile = isDone,
                onClickHandler = onDocumentClick
            )

            // With ten types lastIndex is 9, so rows 0 through 8 each get a spacer, divider,
            // spacer group and the last row gets none.
            if (index < documentTypes.lastIndex) {
                Spacer(modifier = Modifier.height(12.dp))
                Divider(
                    modifier = Modifier.padding(vertical = 4.dp),
                    thickness = 1.dp,
                    color = AppTheme.colors.grayBG.copy(alpha = 0.5f)
                )
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

/** Row text of a car document: its name, with "بارگذاری شد" once it is done. */
internal fun getCarDocumentLabel(docType: CarDocumentType, isDone: Boolean): String {
    // This when covers every CarDocumentType without an else, as do the two in
    // CarDocumentsContent, so a new type fails to compile until it is mapped in all three.
    val name = when (docType) {
        CarDocumentType.INSURANCE_FILE -> "بیمه نامه خودرو"
        CarDocumentType.CAR_DOCUMENT_FILE -> "سند خودرو"
        CarDocumentType.CAR_RENT_FILE -> "اجاره نامه خودرو"
        CarDocumentType.CAR_CARD_FILE_FRONT -> "روی کارت خودرو"
        CarDocumentType.CAR_CARD_FILE_BACK -> "پشت کارت خودرو"
        CarDocumentType.CAR_SMART_FRONT -> "روی کارت هوشمند خودرو"
        CarDocumentType.CAR_SMART_BACK -> "پشت کارت هوشمند خودرو"
        CarDocumentType.TECHNICAL_INSPECTION_FRONT -> "روی برگه معاینه فنی"
        CarDocumentType.TECHNICAL_INSPECTION_BACK -> "پشت برگه معاینه فنی"
        CarDocumentType.OTHERS -> "سایر مدارک خودرو"
    }
    // When isDone is true the name is followed by a space and the suffix; when it is false the
    // name is returned unchanged.
    return if (isDone) "$name بارگذاری شد" else name
}
