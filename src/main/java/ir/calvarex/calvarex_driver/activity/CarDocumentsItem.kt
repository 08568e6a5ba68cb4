package ir.calvarex.calvarex_driver.activity

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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

/** Lazy list item showing the title and card for uploading the car's documents. */
class CarDocumentsItem(
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val carUploadStates: State<Map<ProfileViewModel.CarDocumentType, ProfileViewModel.UploadState>>,
    private val localCarPreviews: State<Map<ProfileViewModel.CarDocumentType, Uri?>>,
    private val uiState: State<ProfileUiState>,
    private val currentList: MutableState<String>,
    private val currentCarDocumentType: MutableState<ProfileViewModel.CarDocumentType>,
    private val currentDriverDocumentType: MutableState<DocumentTypeProfile>
) {
    /**
     * Called like the driver card, as `CarDocumentsItem(...)(this)` in an item builder. The scope
     * argument is not read.
     */
    @Composable
    operator fun invoke(p1: LazyItemScope) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            text = "آپلود مدارک خودرو",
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
                // The order of this list is the order the rows appear on the card. The third value
                // is true only for TECHNICAL_DOCUMENTS, and every other car entry carries false.
                val carDocuments = listOf(
                    Triple(
                        "تصویر روبروی خودرو",
                        ProfileViewModel.CarDocumentType.FRONT_IMAGE,
                        false
                    ),
                    Triple(
                        "تصویر پلاک خودرو",
                        ProfileViewModel.CarDocumentType.LICENSE_PLATE_IMAGE,
                        false
                    ),
                    Triple(
                        "تصویر پشت خودرو",
                        ProfileViewModel.CarDocumentType.REAR_IMAGE,
                        false
                    ),
                    Triple(
                        "تصویر سمت راست",
                        ProfileViewModel.CarDocumentType.SIDE_RIGHT_IMAGE,
                        false
                    ),
                    Triple(
                        "تصویر سمت چپ",
                        ProfileViewModel.CarDocumentType.SIDE_LEFT_IMAGE,
                        false
                    ),
                    Triple(
                        "تصویر کارت خودرو",
                        ProfileViewModel.CarDocumentType.TECHNICAL_DOCUMENTS,
                        true
                    ),
                )

                // A type with no entry in carUploadStates falls back to Idle, and a type with no
                // local preview gets null, so a car document that was never touched still renders
                // a row.
                carDocuments.forEachIndexed { index, (title, type, isRequired) ->
                    DocumentUploadItem(
                        title = title,
                        uploadState = carUploadStates.value[type]
                            ?: ProfileViewModel.UploadState.Idle,
                        localPreview = localCarPreviews.value[type],
                        existingImageUrl = when (type) {
                            // This when has no else branch, so adding a CarDocumentType entry will
                            // not compile until its URL is mapped here. A null user or driver
                            // gives no URL.
                            ProfileViewModel.CarDocumentType.FRONT_IMAGE -> uiState.value.user?.driver?.frontImageUrl
                            ProfileViewModel.CarDocumentType.REAR_IMAGE -> uiState.value.user?.driver?.rearImageUrl
                            ProfileViewModel.CarDocumentType.SIDE_LEFT_IMAGE -> uiState.value.user?.driver?.sideLeftImageUrl
                            ProfileViewModel.CarDocumentType.SIDE_RIGHT_IMAGE -> uiState.value.user?.driver?.sideRightImageUrl
                            ProfileViewModel.CarDocumentType.LICENSE_PLATE_IMAGE -> uiState.value.user?.driver?.licensePlateUrl
                            ProfileViewModel.CarDocumentType.TECHNICAL_DOCUMENTS -> uiState.value.user?.driver?.technicalDocumentsUrl
                        },
                        initialImageSource = when (type) {
                            // initialImageSources is keyed by DocumentTypeProfile, not
                            // CarDocumentType, so each car type is translated to the
                            // DocumentTypeProfile key of the same name. Pointing a branch at the
                            // wrong key would show another document's initial source on this row.
                            ProfileViewModel.CarDocumentType.FRONT_IMAGE -> uiState.value.initialImageSources[DocumentTypeProfile.FRONT_IMAGE]
                            ProfileViewModel.CarDocumentType.REAR_IMAGE -> uiState.value.initialImageSources[DocumentTypeProfile.REAR_IMAGE]
                            ProfileViewModel.CarDocumentType.SIDE_LEFT_IMAGE -> uiState.value.initialImageSources[DocumentTypeProfile.SIDE_LEFT_IMAGE]
                            ProfileViewModel.CarDocumentType.SIDE_RIGHT_IMAGE -> uiState.value.initialImageSources[DocumentTypeProfile.SIDE_RIGHT_IMAGE]
                            ProfileViewModel.CarDocumentType.LICENSE_PLATE_IMAGE -> uiState.value.initialImageSources[DocumentTypeProfile.LICENSE_PLATE_IMAGE]
                            ProfileViewModel.CarDocumentType.TECHNICAL_DOCUMENTS -> uiState.value.initialImageSources[DocumentTypeProfile.TECHNICAL_DOCUMENTS]
                        },
                        onUpdateInfoClick = {
                            currentList.value = "car"
                            currentCarDocumentType.value = type
                            coroutineScope.launch {
                                // show() suspends, which is why it runs in a coroutine. The list
                                // and type are set synchronously before the launch, so the sheet
                                // content already reads "car" and the tapped type when it opens.
                                sheetState.show()
                            }
                        },
                    )
                    if (index < carDocuments.size) {
                        AppSpacerColumn(16.dp)
                    }
                }
            }
        }
    }

}
