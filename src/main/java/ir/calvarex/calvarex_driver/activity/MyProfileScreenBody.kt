/*
 * Builds the profile edit screen inside a ColumnScope that the caller provides. It shows a header
 * with an optional back button, two title texts, and a weighted area. That area holds a scrolling
 * form card with a circular avatar overlapping its top edge. MyProfileScreenBody keeps no state of
 * its own: the caller passes in every MutableState and State holder, and invoke reads them and
 * hands them to the form, document and parking-location items. The save button reads the holders
 * only when clicked and passes their values to ProfileViewModel.updateProfile. Tapping the avatar
 * picks the profile-picture document type and opens the shared bottom sheet through
 * coroutineScope. ProfileDocumentsCard wraps each document list in a title and a bordered card.
 */
package ir.calvarex.calvarex_driver.activity

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileUiState
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller owns every holder, so writes made here are seen by the caller and by every other
 * composable given the same holder. Examples are currentDriverDocumentType and
 * currentCarDocumentType in the avatar click handler. The column value must be the ColumnScope of
 * the enclosing Column, because weight(1f) further down only has meaning there.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class MyProfileScreenBody(
    private val column: ColumnScope,
    private val hideBack: Boolean,
    private val onBack: () -> Unit,
    private val listState: LazyListState,
    private val firstName: MutableState<String>,
    private val viewModel: ProfileViewModel,
    private val lastName: MutableState<String>,
    private val nationalCode: MutableState<String>,
    private val genderLabel: MutableState<String>,
    private val fatherName: MutableState<String>,
    private val mobile: MutableState<String>,
    private val idCertNo: MutableState<String>,
    private val idCertSerial: MutableState<String>,
    private val personnelCode: MutableState<String>,
    private val drivingLicenceTypeStr: MutableState<String>,
    private val drivingLicenceType: MutableState<Int?>,
    private val drivingLicenceNumber: MutableState<String>,
    private val birthDate: MutableState<String>,
    private val insuranceDate: MutableState<String>,
    private val drivingLicenceDate: MutableState<String>,
    private val drivingHealthCardDate: MutableState<String>,
    private val driverSmartCardDate: MutableState<String>,
    private val techincalInspectionDate: MutableState<String>,
    private val carSmartExpirationDate: MutableState<String>,
    private val pelakText: String,
    private val uploadStates: State<Map<DocumentTypeProfile, ProfileViewModel.UploadState>>,
    private val localDriverPreviews: State<Map<DocumentTypeProfile, Uri?>>,
    private val uiState: State<ProfileUiState>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val carUploadStates: State<Map<ProfileViewModel.CarDocumentType, ProfileViewModel.UploadState>>,
    private val localCarPreviews: State<Map<ProfileViewModel.CarDocumentType, Uri?>>,
    private val addressLat: MutableState<Double>,
    private val addressLon: MutableState<Double>,
    private val navController: NavHostController,
    private val genderExpanded: MutableState<Boolean>,
    private val disabilityExpanded: MutableState<Boolean>,
    private val genderOptions: List<Pair<String, Boolean>>,
    private val licenseMenuExpanded: MutableState<Boolean>,
    private val licenseOptions: List<Pair<String, Int>>,
    private val showPicker: MutableState<Boolean>,
    private val currentField: MutableState<Field>,
    private val currentDriverDocumentType: MutableState<DocumentTypeProfile?>,
    private val currentCarDocumentType: MutableState<ProfileViewModel.CarDocumentType?>,
    private val currentList: MutableState<String?>,
    private val genderStatus: MutableState<Boolean>,
    private val selectedBrandId: MutableState<Int?>,
    private val selectedBrandName: MutableState<String>,
    private val selectedTypeId: MutableState<Int?>,
    private val selectedTypeName: MutableState<String>,
    private val selectedColorId: MutableState<Int?>,
    private val selectedColorName: MutableState<String>,
    private val isDirty: State<Boolean>,
    private val profilePicturePreview: MutableState<Uri?>,
    ) {
    // Holder values are read through .value inside composable bodies and lambdas. A change to any
    // holder therefore recomposes only the readers, and the save button's onClick sees the latest
    // values at tap time.
    @Composable
    operator fun invoke() {
        column.apply { // "this" is the ColumnScope, needed for weight()

            // 1. Header Section (Back Button)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 20.dp)
            ) {
                // When hideBack is true the Box stays empty but keeps its 20dp top padding. The
                // title texts below therefore start at the same vertical offset whether or not the
                // button is shown.
                if (!hideBack) {
                    Surface(
                        modifier = Modifier
                            .size(35.dp)
                            .align(Alignment.TopStart),
                        shape = CircleShape,
                        color = AppTheme.colors.white,
                        border = BorderStroke(1.dp, AppTheme.colors.primaryOrange)
                    ) {
                        // The 35dp circular Surface supplies the white fill and the orange 1dp
                        // ring. The back button drawn inside it only receives the onBack callback.
                        MyProfileScreenBackButton(onBack)
                    }
                }
            }

            // 2. Top Texts Section
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Both title texts fill the width and use TextAlign.Center, so they stay centred
                // even though the Column aligns its children to Start.
                Text(
                    text = "ویرایش و تکمیل اطلاعات",
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTheme.colors.text,
                    fontSize = 28.sp,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_fa_num_extra_bold)),
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(5.dp))
                Text(
                    text = "اطلاعات مربوط به خود و خودرو را تکمیل کنید",
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTheme.colors.text,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                    textAlign = TextAlign.Center,
                )
            }

            // 3. Main Content Section (Box containing Card and overlapping Avatar)
            Spacer(Modifier.height(20.dp))

            // weight(1f) gives this Box all the height left after the header, the texts and the
            // 20dp spacer. Its two children are stacked: the form card is drawn first and the
            // avatar second, so the avatar paints over the card.
            Box(
                modifier = Modifier.weight(1f)
            ) {

                // ── Background Form Card ───────────────────────────────────────────
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 50.dp) // Offset to allow avatar to overlap
                        .background(
                            color = AppTheme.colors.grayBGLite,
                            shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)
                        )
                ) {
                    // The card starts 50dp below the top of the weighted Box. The 100dp avatar
                    // therefore reaches 50dp into the card, and the 70dp top content padding
                    // leaves a 20dp gap under it before the first item. The 80dp bottom padding
                    // lets the last item scroll up above the save button. That button is 50dp tall
                    // inside a Box padded by 25dp on every side.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 25.dp),
                        state = listState,
                        contentPadding = PaddingValues(
                            top = 70.dp,
                            bottom = 80.dp // Space for the save button
                        ) // Space for the avatar above
                    ) {
                        // ProfileFormItem is built from these holders and then invoked right away
                        // with the item's scope as this. Its arguments are positional, so their
                        // order must match its parameters exactly. Swapping two
                        // MutableState<String> holders would still compile but would bind the
                        // wrong fields.
                        item { ProfileFormItem(
                            viewModel,
                            nationalCode,
                            fatherName,
                            idCertNo,
                            idCertSerial,
                            personnelCode,
                            drivingLicenceNumber,
                            firstName,
                            lastName,
                            genderExpanded,
                            genderLabel,
                            disabilityExpanded,
                            genderOptions,
                            mobile,
                            licenseMenuExpanded,
                            drivingLicenceTypeStr,
                            licenseOptions,
                            drivingLicenceType,
                            birthDate,
                            showPicker,
                            currentField,
                            insuranceDate,
                            drivingLicenceDate,
                            drivingHealthCardDate,
                            driverSmartCardDate,
                            techincalInspectionDate,
                            carSmartExpirationDate,
                            pelakText,
                        )(this) }
                        // The driver document list receives both current-type holders together
                        // with the same sheetState and coroutineScope that the avatar click
                        // handler below uses. Its upload states and previews come from the
                        // driver-keyed maps.
                        item { ProfileDocumentsCard("آپلود مدارک راننده") {
                            ProfileDocumentsColumnContent(currentList, currentDriverDocumentType, uiState, uploadStates, localDriverPreviews, currentCarDocumentType, coroutineScope, sheetState)
                        } }
                        // The car list takes its own CarDocumentType-keyed upload and preview
                        // maps, but it shares currentList, both current-type holders, the sheet
                        // and the scope with the driver list. Its argument order differs from the
                        // driver list's, so check the parameter list before editing either call.
                        item { ProfileDocumentsCard("آپلود مدارک خودرو") {
                            CarDocumentsContent(coroutineScope, sheetState, carUploadStates, localCarPreviews, uiState, currentList, currentCarDocumentType, currentDriverDocumentType)
                        } }
                        // addressLat and addressLon are the same holders the save button reads.
                        // Whatever the parking-location item leaves in them at click time is what
                        // gets sent as latitude and longitude.
                        item{ProfileParkingLocationItem(navController,addressLat,addressLon)}
                    }
                    // ── Save Button (Sticky at Bottom) ─────────────────────────
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(Color.Transparent, AppTheme.colors.grayBGLite),
                                    startY = 0f,
                                    endY = 50f
                                )
                            )
                            .padding(25.dp)
                            .align(Alignment.BottomCenter),
                    ) {
                        // Both conditions must hold. If isDirty is true but uiState reports
                        // isLoading, isEnabled is false, so the button cannot be tapped again
                        // until loading ends. A clean form keeps the button disabled whatever the
                        // loading state is.
                        val isEnabled = isDirty.value && !uiState.value.isLoading
                        // Names and mobile are trimmed but the other text fields go out exactly as
                        // typed. A missing brand, type or colour id is sent as 0 and a missing name
                        // as the empty string. Each date string is passed through jalaliToIsoUtc before
                        // sending. A missing drivingLicenceType goes as 0; updateProfile's own
                        // validation then rejects it with its message before anything is sent.
                        Button(
                            onClick = {
                                viewModel.updateProfile(
                                    firstName = firstName.value.trim(),
                                    lastName = lastName.value.trim(),
                                    mobile = mobile.value.trim(),
                                    nationalCode = nationalCode.value,
                                    insuranceDate =  jalaliToIsoUtc(insuranceDate.value),
                                    licenceDate = jalaliToIsoUtc(drivingLicenceDate.value),
                                    healthCardDate = jalaliToIsoUtc(drivingHealthCardDate.value),
                                    driverSmartDate = jalaliToIsoUtc(driverSmartCardDate.value),
                                    latitude = addressLat.value,
                                    longitude = addressLon.value,
                                    gender = genderStatus.value,
                                    birthDate = jalaliToIsoUtc(birthDate.value),
                                    vehicleBrandId = selectedBrandId.value ?: 0,
                                    vehicleBrandName = selectedBrandName.value,
                                    carTypeId = selectedTypeId.value ?: 0,
                                    carTypeName = selectedTypeName.value,
                                    carColorId = selectedColorId.value ?: 0,
                                    carColorName = selectedColorName.value,
                                    techincalInspectionExpirationDate = jalaliToIsoUtc(techincalInspectionDate.value),
                                    carSmartExpirationDate = jalaliToIsoUtc(carSmartExpirationDate.value),
                                    drivingLicenceType = drivingLicenceType.value ?: 0,
                                    drivingLicenceNumber = drivingLicenceNumber.value,
                                    fatherName = fatherName.value,
                                    idCertNo = idCertNo.value,
                                    idCertSerial = idCertSerial.value,
                                    personnelCode = personnelCode.value,
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.dp),
                            enabled = isEnabled,
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = AppTheme.colors.primaryOrange,
                                disabledContainerColor = AppTheme.colors.primaryOrange.copy(alpha = 0.4f)
                            )
                        ) {
                            // The label receives the whole uiState holder rather than a plain
                            // value, so it reads the current state itself when it composes.
                            SaveProfileButtonLabel(uiState)
                        }
                    }
                }

                // ── Profile Picture (Overlapping Top) ──────────────────────────
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .align(Alignment.TopCenter)
                ) {
                    // This inner circle is the same 100dp size as its parent. That lets the 24dp
                    // badge, aligned BottomEnd in the parent, sit over the circle's lower-right
                    // edge. Only this inner Box carries the clickable modifier.
                    Box(
                        modifier = Modifier
                            .size(100.dp)
                            .background(Color.White, CircleShape)
                            .border(3.dp, AppTheme.colors.primaryOrange, CircleShape)
                            .clickable {
                                // The driver type is set to PROFILE_PICTURE and the car type is
                                // cleared before the sheet is shown. Whatever reads these holders
                                // when the sheet opens then sees the profile picture as the only
                                // chosen document.
                                currentDriverDocumentType.value = DocumentTypeProfile.PROFILE_PICTURE
                                currentCarDocumentType.value = null
                                // show() is a suspend function and the click callback is not a
                                // coroutine, so it runs in the caller's coroutineScope.
                                coroutineScope.launch { sheetState.show() }
                            },
                    ) {
                        // A locally picked Uri takes precedence over the image URL from the loaded
                        // profile. If there is no local Uri, no profileScreenData or profile, or
                        // the URL is null, previewUri is null and the placeholder icon is shown
                        // instead.
                        val previewUri =
                            profilePicturePreview.value
                                ?: uiState.value.profileScreenData?.profile?.personalImageFileUrl
                        // A missing map entry counts as Idle, so a profile picture that has never
                        // been uploaded does not show a spinner.
                        val profileUploadState =
                            uploadStates.value[DocumentTypeProfile.PROFILE_PICTURE]
                                ?: ProfileViewModel.UploadState.Idle

                        if (previewUri != null) {
                            Box(contentAlignment = Alignment.Center) {
                                AsyncImage(
                                    model = previewUri,
                                    contentDescription = "عکس پروفایل",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clip(CircleShape),
                                    contentScale = ContentScale.Crop,
                                )
                                // The spinner is shown only in the Uploading state, and only
                                // inside the previewUri branch. With no preview image, upload
                                // progress is not shown on the avatar at all.
                                if (profileUploadState == ProfileViewModel.UploadState.Uploading) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(40.dp),
                                        color = AppTheme.colors.primaryOrange,
                                    )
                                }
                            }
                        } else {
                            // The placeholder is padded by 16dp so that the person glyph sits
                            // inside the 3dp orange border instead of touching it.
                            Icon(
                                imageVector = Icons.Default.Person,
                                contentDescription = "عکس پروفایل",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(16.dp),
                                tint = AppTheme.colors.primaryOrange,
                            )
                        }
                    }

                    // Edit / Upload Badge
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.BottomEnd)
                            .background(AppTheme.colors.primaryOrange, CircleShape)
                            .border(2.dp, Color.White, CircleShape),
                    ) {
                        // The camera badge has no click handler of its own. It only marks the
                        // avatar as editable, and the 4dp padding keeps the glyph inside the 2dp
                        // white ring.
                        Icon(
                            imageVector = Icons.Default.CameraAlt,
                            contentDescription = "تغییر عکس",
                            modifier = Modifier.fillMaxSize().padding(4.dp),
                            tint = Color.White,
                        )
                    }
                }
            }
        }
    }
}

/** Title and bordered white card around one list of profile documents. */
@Composable
private fun ProfileDocumentsCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    // This Text, the Card and the Spacer are emitted as siblings with no wrapping layout, so their
    // arrangement comes from the caller's scope. Here that scope is a LazyColumn item.
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        color = AppTheme.colors.black,
        fontSize = 22.sp,
        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
        textAlign = TextAlign.Center
    )
    // Card lays out its content in a ColumnScope, so the caller's ColumnScope lambda is passed
    // straight through as content. The 0dp elevation and the half-transparent orange border give a
    // flat, outlined look.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(0.dp),
        border = BorderStroke(1.dp, AppTheme.colors.primaryOrange.copy(alpha = 0.5f)),
        content = content
    )
    // A 25dp gap separates this card from whatever item follows it in the list.
    Spacer(Modifier.height(25.dp))
}
