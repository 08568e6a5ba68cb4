package ir.calvarex.calvarex_driver.activity

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileUiState
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Lazy list item showing the title and card for uploading the driver's documents. */
class DriverDocumentsItem(
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val uploadStates: State<Map<DocumentTypeProfile, ProfileViewModel.UploadState>>,
    private val localDriverPreviews: State<Map<DocumentTypeProfile, Uri?>>,
    private val uiState: State<ProfileUiState>,
    private val currentDriverDocumentType: MutableState<DocumentTypeProfile>,
    private val currentCarDocumentType: MutableState<ProfileViewModel.CarDocumentType>,
    private val currentList: MutableState<String>
) {
    /**
     * Called as `DriverDocumentsItem(...)(this)` inside a lazy list's item builder. The scope
     * argument is not read.
     */
    @Composable
    operator fun invoke(p1: LazyItemScope) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            text = "آپلود مدارک راننده",
            color = AppTheme.colors.black,
            fontSize = 22.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
            textAlign = TextAlign.Center
        )

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp
            ),
            border = BorderStroke(
                1.dp,
                AppTheme.colors.primaryOrange.copy(alpha = 0.5f)
            )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(15.dp)
            ) {
                // The order of this list is the order the rows appear on the card. Each entry
                // pairs the on-screen title with the key used for uploadStates,
                // localDriverPreviews and initialImageSources.
                val driverDocuments = listOf(
                    Triple(
                        "تصویر پروانه رانندگی",
                        DocumentTypeProfile.DRIVER_LICENSE,
                        true
                    ),
                    Triple("تصویر کارت شناسایی", DocumentTypeProfile.NATIONAL_ID_CARD, true),
                    Triple(
                        "عکس تمام رخ راننده",
                        DocumentTypeProfile.PROFILE_PICTURE,
                        true
                    ),
                )

                // A type with no entry in uploadStates falls back to Idle, and a type with no
                // local preview gets null, so a document that was never touched still renders a
                // row.
                driverDocuments.forEachIndexed { index, (title, type, _) ->
                    DocumentUploadItem(
                        title = title,
                        documentType = type,
                        uploadState = uploadStates.value[type] ?: ProfileViewModel.UploadState.Idle,
                        localPreview = localDriverPreviews.value[type],
                        existingImageUrl = when (type) {
                            // DocumentTypeProfile also holds the car keys, which fall to the else
                            // branch. Those keys, and a user or driver that is still null, give no
                            // existing URL.
                            DocumentTypeProfile.DRIVER_LICENSE -> uiState.value.user?.driver?.licenseImageUrl
                            DocumentTypeProfile.NATIONAL_ID_CARD -> uiState.value.user?.driver?.nationalIdImageUrl
                            DocumentTypeProfile.PROFILE_PICTURE -> uiState.value.user?.driver?.profilePhotoUrl
                            else -> null
                        },
                        initialImageSource = when (type) {
                            // initialImageSources is keyed by DocumentTypeProfile, so each driver
                            // type is looked up under itself. Any other type gets null.
                            DocumentTypeProfile.DRIVER_LICENSE -> uiState.value.initialImageSources[DocumentTypeProfile.DRIVER_LICENSE]
                            DocumentTypeProfile.NATIONAL_ID_CARD -> uiState.value.initialImageSources[DocumentTypeProfile.NATIONAL_ID_CARD]
                            DocumentTypeProfile.PROFILE_PICTURE -> uiState.value.initialImageSources[DocumentTypeProfile.PROFILE_PICTURE]
                            else -> null
                        },
                        onUpdateInfoClick = {
                            coroutineScope.launch {
                                // Both selections are written before show(), so the sheet opens
                                // already set to the driver list and the tapped document.
                                currentList.value = "driver"
                                currentDriverDocumentType.value = type
                                sheetState.show()
                            }
                        },
                    )
                    if (index < driverDocuments.size) {
                        AppSpacerColumn(16.dp)
                    }
                }
            }

        }
        // This gap separates the driver card from the item that follows it in the list.
        Spacer(modifier = Modifier.height(25.dp))
    }
}
