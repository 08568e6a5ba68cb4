/*
 * Builds the driver-documents section of the profile screen as a padded column of nine picker
 * rows, one per driver document type, with a divider between neighbouring rows. For each row it
 * merges three sources: the server flags and file URLs in the profile UI state, the local upload
 * state, and the local preview URI. Those decide the label, icon, colour and whether the row is
 * enabled. Tapping an enabled row writes the chosen document into the shared mutable states and
 * opens the modal bottom sheet. getDocumentLabel supplies each row's text.
 */
package ir.calvarex.calvarex_driver.activity

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileUiState
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel.CarDocumentType
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel.UploadState
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The three MutableState parameters are written only by row taps. The State parameters are only
 * read, so the column recomposes whenever uiState, uploadStates or localDriverPreviews change.
 */
@Composable
internal fun ColumnScope.ProfileDocumentsColumnContent(
    currentList : MutableState<String?>,
    currentDriverDocumentType : MutableState<DocumentTypeProfile?>,
    uiState : State<ProfileUiState>,
    uploadStates : State<Map<DocumentTypeProfile, UploadState>>,
    localDriverPreviews : State<Map<DocumentTypeProfile, Uri?>>,
currentCarDocumentType: MutableState<CarDocumentType?>,
coroutineScope: CoroutineScope,
sheetState: ModalBottomSheetState,
) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            // The order of this list is the on-screen row order. PROFILE_PICTURE is left out, so
            // it never gets a row here.
            val documents =
                listOf(
                    DocumentTypeProfile.NATIONAL_FRONT,
                    DocumentTypeProfile.NATIONAL_BACK,
                    DocumentTypeProfile.LICENSE_FRONT,
                    DocumentTypeProfile.LICENSE_BACK,
                    DocumentTypeProfile.HEALTH_FRONT,
                    DocumentTypeProfile.HEALTH_BACK,
                    DocumentTypeProfile.SMART_FRONT,
                    DocumentTypeProfile.SMART_BACK,
                    DocumentTypeProfile.OTHER
                )
            documents.forEachIndexed { index, document ->
                val uploadState = uploadStates.value[document] ?: UploadState.Idle
                val previewUri = localDriverPreviews.value[document]
                // A null profileScreenData, a null profile or a null flag each make this false, so
                // a profile that has not loaded yet shows every row as not uploaded.
                val hasDocumentOnServer = uiState.value.profileScreenData?.let { data ->
                    data.profile?.let { profile ->
                        when (document) {
                            // PROFILE_PICTURE is the only entry that reaches the else branch,
                            // because getDocumentLabel's when lists every entry without an else.
                            DocumentTypeProfile.NATIONAL_FRONT -> profile.hasNationalCardDocumentFrontFile ?: false
                            DocumentTypeProfile.NATIONAL_BACK -> profile.hasNationalCardDocumentBackFile ?: false
                            DocumentTypeProfile.LICENSE_FRONT -> profile.hasDrivingLicenceDocumentFrontFile ?: false
                            DocumentTypeProfile.LICENSE_BACK -> profile.hasDrivingLicenceDocumentBackFile ?: false
                            DocumentTypeProfile.HEALTH_FRONT -> profile.hasDrivingHealthCardDocumentFrontFile ?: false
                            DocumentTypeProfile.HEALTH_BACK -> profile.hasDrivingHealthCardDocumentBackFile ?: false
                            DocumentTypeProfile.SMART_FRONT -> profile.hasDriverSmartCardDocumentFrontFile ?: false
                            DocumentTypeProfile.SMART_BACK -> profile.hasDriverSmartCardDocumentBackFile ?: false
                            DocumentTypeProfile.OTHER -> profile.hasDriverOtherFileName ?: false
                            else -> false
                        }
                    }
                } ?: false

                // A row counts as uploaded if the server reports the file or this session's upload
                // succeeded. For example, a server flag of false with Success gives true, and a
                // server flag of true with Error also gives true.
                val isUploaded = hasDocumentOnServer || uploadState == UploadState.Success
                val documentName = getDocumentLabel(document, isUploaded)

                // The order of the branches sets the priority: Uploading, then Error, then
                // uploaded. A document already on the server therefore shows the Refresh icon
                // while a re-upload runs, and the Error icon if that re-upload fails.
                val (icon, iconColor) = when {
                    uploadState == UploadState.Uploading -> Icons.Default.Refresh to AppTheme.colors.primaryOrange
                    uploadState == UploadState.Error -> Icons.Default.Error to AppTheme.colors.error
                    isUploaded -> Icons.Default.Check to AppTheme.colors.success
                    else -> Icons.Default.Upload to AppTheme.colors.black
                }

                // This single value both disables the field and guards the click handler, so a row
                // cannot be reselected mid-upload.
                val isNotUploading =
                    uploadState != UploadState.Uploading
                // This is null when the profile or the URL is missing. It is passed on together
                // with previewUri, so the field receives both the server file and any local pick.
                val fileUrl = when (document) {
                    DocumentTypeProfile.NATIONAL_FRONT -> uiState.value.profileScreenData?.profile?.nationalCardDocumentFrontFileUrl
                    DocumentTypeProfile.NATIONAL_BACK -> uiState.value.profileScreenData?.profile?.nationalCardDocumentBackFileUrl
                    DocumentTypeProfile.LICENSE_FRONT -> uiState.value.profileScreenData?.profile?.drivingLicenceDocumentFrontFileUrl
                    DocumentTypeProfile.LICENSE_BACK -> uiState.value.profileScreenData?.profile?.drivingLicenceDocumentBackFileUrl
                    DocumentTypeProfile.HEALTH_FRONT -> uiState.value.profileScreenData?.profile?.drivingHealthCardDocumentFrontFileUrl
                    DocumentTypeProfile.HEALTH_BACK -> uiState.value.profileScreenData?.profile?.drivingHealthCardDocumentBackFileUrl
                    DocumentTypeProfile.SMART_FRONT -> uiState.value.profileScreenData?.profile?.driverSmartCardDocumentFrontFileUrl
                    DocumentTypeProfile.SMART_BACK -> uiState.value.profileScreenData?.profile?.driverSmartCardDocumentBackFileUrl
                    DocumentTypeProfile.OTHER -> uiState.value.profileScreenData?.profile?.driverOtherFileUrl
                    else -> null
                }

                DocumentPickerField(
                    label = documentName,
                    sticker = icon,
                    stickerTint = iconColor,
                    enabled = isNotUploading,
                    fileUrl = fileUrl,
                    previewUri = previewUri,
                    state = uploadState,
                    hasFile = isUploaded,
                    onClickHandler = {
                        // Ignored while this document is uploading
                        if (isNotUploading){
                            // Setting the driver type while clearing the car type and currentList
                            // leaves the driver document as the only non-null selection among
                            // these three states.
                            currentDriverDocumentType.value=document
                            currentCarDocumentType.value=null
                            currentList.value=null
                            // show() is a suspend function, so it has to run in a coroutine rather
                            // than directly inside the click lambda.
                            coroutineScope.launch {
                                sheetState.show()
                            }
                        }
                                })

                // Separators go only between rows: the nine rows get eight, and none follows the
                // last one.
                if (index < documents.size - 1) {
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

/** Row text of a driver document: its name, with "بارگذاری شد" once it is uploaded. */
internal fun getDocumentLabel(document: DocumentTypeProfile, isUploaded: Boolean): String {
    // There is no else branch, so adding an entry to DocumentTypeProfile requires a label here
    // before this will compile.
    val name = when (document) {
        DocumentTypeProfile.NATIONAL_FRONT -> "روی کارت ملی"
        DocumentTypeProfile.NATIONAL_BACK -> "پشت کارت ملی"
        DocumentTypeProfile.LICENSE_FRONT -> "روی گواهینامه"
        DocumentTypeProfile.LICENSE_BACK -> "پشت گواهینامه"
        DocumentTypeProfile.HEALTH_FRONT -> "روی کارت سلامت"
        DocumentTypeProfile.HEALTH_BACK -> "پشت کارت سلامت"
        DocumentTypeProfile.SMART_FRONT -> "روی کارت هوشمند راننده"
        DocumentTypeProfile.SMART_BACK -> "پشت کارت هوشمند راننده"
        DocumentTypeProfile.OTHER -> "سایر مدارک"
        DocumentTypeProfile.PROFILE_PICTURE -> "عکس پروفایل"
    }
    // The suffix is joined to the name with a single space. An isUploaded value of false returns
    // the bare name unchanged.
    return if (isUploaded) "$name بارگذاری شد" else name
}
