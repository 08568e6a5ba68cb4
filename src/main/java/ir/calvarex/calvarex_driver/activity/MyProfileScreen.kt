/*
 * Drives the driver profile screen: MyProfileContent reads the hideBack argument, and
 * MyProfileScreen collects the profile view model's flows, keeps the UI flags and passes
 * everything to MyProfileScreenBody. To upload an image, the body sets either a driver or car
 * document type and opens the bottom sheet. The camera path asks for permission, creates a cache
 * file URI through FileProvider and launches TakePicture; the gallery path uses GetContent. Both
 * end in uploadPickedImage, which copies the image to a cache file and calls the matching view
 * model upload. The date picker writes a Jalali string into whichever date state currentField
 * names.
 */
package ir.calvarex.calvarex_driver.activity

import android.Manifest
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import java.io.File
import kotlinx.coroutines.launch

/** Entry of the `driver_profile?hideBack=` route. */
@Composable
fun MyProfileContent(activity: MainActivity, navController: NavHostController) {
    // Taken on the first composition, while this destination is the current entry.
    val backStackEntry = remember { navController.currentBackStackEntry }
    // A missing entry, a missing arguments bundle or an absent key all give false, so the back
    // button shows.
    MyProfileScreen(
        activity = activity,
        navController = navController,
        hideBack = backStackEntry?.arguments?.getBoolean("hideBack") ?: false
    )
}

/**
 * The profile: MyProfileScreenBody over the bottom sheet that picks a document image by camera or
 * gallery, the date picker of the date fields, and the location that edit_parking_map leaves in
 * this entry's saved state.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun MyProfileScreen(
    activity: MainActivity,
    navController: NavHostController,
    hideBack: Boolean,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val listState = rememberLazyListState()

    // Kept as State objects and passed down as they are, so values are read inside the body.
    val uiState = viewModel.uiState.collectAsState()
    val uploadStates = viewModel.uploadStates.collectAsState()
    val carUploadStates = viewModel.carUploadStates.collectAsState()
    val localDriverPreviews = viewModel.localDriverPreviews.collectAsState()
    val localCarPreviews = viewModel.localCarPreviews.collectAsState()

    val genderExpanded = remember { mutableStateOf(false) }
    val disabilityExpanded = remember { mutableStateOf(false) }
    val licenseMenuExpanded = remember { mutableStateOf(false) }
    // Set by the body to open the date picker. currentField, also set there, chooses which date
    // receives the pick.
    val showPicker = remember { mutableStateOf(false) }
    val currentField = remember { mutableStateOf(Field.BIRTH_DATE) }
    // Exactly one of these two is meant to be set at a time. If both are set, uploadPickedImage
    // prefers the car document.
    val currentDriverDocumentType = remember { mutableStateOf<DocumentTypeProfile?>(null) }
    val currentCarDocumentType = remember { mutableStateOf<ProfileViewModel.CarDocumentType?>(null) }
    val currentList = remember { mutableStateOf<String?>(null) }
    // Set before the camera launches, so the result callback can find the file the photo was
    // written to.
    val cameraImageUri = remember { mutableStateOf<Uri?>(null) }
    // derivedStateOf is re-evaluated only when snapshot state read inside isProfileDirty changes,
    // and it is remembered without keys.
    val isDirty = remember { derivedStateOf { viewModel.isProfileDirty() } }
    // Each pair is a shown label and its stored value: true or false for gender, and 1 to 3 for
    // the licence class.
    val genderOptions = listOf("آقا" to true, "خانم" to false)
    val licenseOptions = listOf("پایه یک" to 1, "پایه دو" to 2, "پایه سه" to 3)
    // Two digits, letter, three digits, then the region, as the plate reads.
    val pelakText = "${viewModel.firstSegment.value} ${viewModel.secondSegment.value} " +
            "${viewModel.thirdSegment.value} - ${viewModel.forthSegment.value}"

    // The photo is written to cameraImageUri; the result uploads it to the document picked last.
    val onPictureTaken = CameraResultHandler(
        cameraImageUri, context, viewModel, currentDriverDocumentType, currentCarDocumentType
    )
    // TakePicture reports only a Boolean. The photo itself is in the file behind cameraImageUri.
    val cameraLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { onPictureTaken(it) }
    // Camera permission is requested on every camera choice. A grant immediately prepares a file
    // and opens the camera.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // The millisecond timestamp gives each photo its own name, so an earlier capture
                // is not overwritten.
                val file = File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
                // The authority must match a FileProvider declared in the manifest whose paths
                // cover cacheDir; otherwise getUriForFile throws IllegalArgumentException.
                val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
                cameraImageUri.value = uri
                cameraLauncher.launch(uri)
            } else {
                // A denial only shows a toast. No upload happens and cameraImageUri keeps its
                // previous value.
                CustomToast.showInfo(context, "برای استفاده از دوربین نیاز به اجازه است")
            }
        }
    // GetContent returns null when the user backs out, and then nothing is uploaded.
    val galleryLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let {
                uploadPickedImage(context, viewModel, currentDriverDocumentType.value, currentCarDocumentType.value, it)
            }
        }

    // Runs each time this screen enters composition, for example when returning from the map.
    LaunchedEffect(Unit) {
        // Coming back from edit_parking_map keeps the unsaved edits and takes the picked location;
        // any other arrival loads the profile.
        val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle
        // remove both reads and clears the entry, so a later run of this effect does not apply the
        // same location twice.
        val pickedLocation = savedStateHandle?.remove<Pair<Double, Double>>("pickedLocation")
        // With fromMap true, the profile is not reloaded, so unsaved edits in the view model
        // survive. If no location came back, nothing changes.
        if (savedStateHandle?.remove<Boolean>("fromMap") == true) {
            pickedLocation?.let { (lat, lon) ->
                viewModel.addressLat.value = lat
                viewModel.addressLon.value = lon
                // The picked coordinates also go to saveUserLocation along with the activity's
                // prefManager.
                saveUserLocation(activity.prefManager, lat, lon)
            }
        } else {
            // The first visit and any arrival not flagged by the map load the profile from the
            // view model.
            viewModel.getMyProfile()
        }
    }
    // collect suspends for as long as the flow stays active, so each collector needs its own
    // LaunchedEffect; a second collect in the same block would not start.
    LaunchedEffect(Unit) {
        viewModel.updateSuccess.collect(ProfileUpdateCollector(activity.prefManager, context, navController))
    }
    LaunchedEffect(Unit) {
        // Side effects of uiState are handled here, while the collectAsState above supplies the
        // values that are drawn.
        viewModel.uiState.collect(ProfileErrorCollector(context, viewModel))
    }

    if (showPicker.value) {
        // Created inside the if block, so each opening starts with no date selected.
        val pickerState = rememberDatePickerState()
        DatePickerDialog(
            onDismissRequest = { showPicker.value = false },
            confirmButton = {
                TextButton(onClick = {
                    pickerState.selectedDateMillis?.let { millis ->
                        val dateState = when (currentField.value) {
                            Field.BIRTH_DATE -> viewModel.shamsiBirthDate
                            Field.INSURANCE -> viewModel.insuranceDate
                            Field.LICENCE -> viewModel.drivingLicenceDate
                            Field.HEALTH -> viewModel.drivingHealthCardDate
                            Field.DRIVER_SMART -> viewModel.driverSmartCardDate
                            Field.TECHNICAL_INSPECTION -> viewModel.techincalInspectionDate
                            Field.CAR_SMART -> viewModel.carSmartExpirationDate
                            else -> null
                        }
                        // With no date picked, selectedDateMillis is null and no field changes. A
                        // Field not listed in the when maps to null and is likewise ignored.
                        // Either way the dialog closes.
                        dateState?.value = millisToJalali(millis)
                    }
                    showPicker.value = false
                }) { Text("تایید") }
            }
        ) {
            DatePicker(state = pickerState)
        }
    }

    // The sheet starts hidden. The body shows it through the sheetState passed down to it.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
        sheetContent = {
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(16.dp)
                ) {
                    LazyColumn {
                        item { ProfileSheetCloseButton(this@Column, coroutineScope, sheetState) }
                        item {
                            // hide() animates in a coroutine, and the permission request launches
                            // at once without waiting for the sheet to close.
                            TextButton(
                                onClick = {
                                    coroutineScope.launch { sheetState.hide() }
                                    permissionLauncher.launch(Manifest.permission.CAMERA)
                                },
                                content = CameraChoiceLabel
                            )
                        }
                        item {
                            TextButton(
                                onClick = {
                                    coroutineScope.launch { sheetState.hide() }
                                    galleryLauncher.launch("image/*")
                                },
                                content = GalleryChoiceLabel
                            )
                        }
                    }
                }
            }
        }
    ) {
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            Column(
                Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.white)
            ) {
                // The arguments are positional, so their order must match MyProfileScreenBody's
                // parameter list; note that viewModel comes after firstName. The value it returns
                // is invoked immediately with the trailing ().
                MyProfileScreenBody(
                    this,
                    hideBack,
                    { navController.popBackStack() },
                    listState,
                    viewModel.firstName,
                    viewModel,
                    viewModel.lastName,
                    viewModel.nationalCode,
                    viewModel.genderLabel,
                    viewModel.fatherName,
                    viewModel.mobile,
                    viewModel.idCertNo,
                    viewModel.idCertSerial,
                    viewModel.personnelCode,
                    viewModel.drivingLicenceTypeStr,
                    viewModel.drivingLicenceType,
                    viewModel.drivingLicenceNumber,
                    viewModel.shamsiBirthDate,
                    viewModel.insuranceDate,
                    viewModel.drivingLicenceDate,
                    viewModel.drivingHealthCardDate,
                    viewModel.driverSmartCardDate,
                    viewModel.techincalInspectionDate,
                    viewModel.carSmartExpirationDate,
                    pelakText,
                    uploadStates,
                    localDriverPreviews,
                    uiState,
                    coroutineScope,
                    sheetState,
                    carUploadStates,
                    localCarPreviews,
                    viewModel.addressLat,
                    viewModel.addressLon,
                    navController,
                    genderExpanded,
                    disabilityExpanded,
                    genderOptions,
                    licenseMenuExpanded,
                    licenseOptions,
                    showPicker,
                    currentField,
                    currentDriverDocumentType,
                    currentCarDocumentType,
                    currentList,
                    viewModel.genderStatus,
                    viewModel.selectedBrandId,
                    viewModel.selectedBrandName,
                    viewModel.selectedTypeId,
                    viewModel.selectedTypeName,
                    viewModel.selectedColorId,
                    viewModel.selectedColorName,
                    isDirty,
                    viewModel.profilePicturePreview,
                )()
            }
        }
    }
}

/**
 * Result of the camera (TakePicture): when a photo was taken into cameraImageUri, uploads it as
 * the driver document in driverDocumentType or the car document in carDocumentType.
 */
fun onMyProfileResult(
    cameraImageUri: MutableState<Uri?>,
    context: Context,
    model: ProfileViewModel,
    driverDocumentType: MutableState<DocumentTypeProfile?>,
    carDocumentType: MutableState<ProfileViewModel.CarDocumentType?>,
    isPictureTaken: Boolean
): Any {
    // The URI is read when the result arrives, so it is the one the permission callback stored
    // before launching.
    val uri = cameraImageUri.value
    // isPictureTaken is false when the camera was cancelled, and uri is still null if no camera
    // launch ever set it. In both cases nothing is uploaded.
    if (isPictureTaken && uri != null) {
        uploadPickedImage(
            context, model, driverDocumentType.value,
            carDocumentType.value, uri
        )
    }
    // The function always yields Unit, typed as Any.
    return Unit
}

/** Copies the picked image to a cache file and uploads it as the car or the driver document. */
private fun uploadPickedImage(
    context: Context,
    model: ProfileViewModel,
    driverDocumentType: DocumentTypeProfile?,
    carDocumentType: ProfileViewModel.CarDocumentType?,
    uri: Uri
) {
    // A new timestamped cache file is made on every call and is not deleted here.
    val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}.jpg")
    // If no stream can be opened for the URI, the function returns before writing anything or
    // uploading.
    context.contentResolver.openInputStream(uri)?.use { input ->
        file.outputStream().use { input.copyTo(it) }
    } ?: return
    // Car is checked first. If neither type is set, the copied file is left in the cache and
    // nothing is uploaded.
    when {
        carDocumentType != null -> model.uploadCarDocument(carDocumentType, file, uri)
        driverDocumentType != null -> model.uploadDocument(driverDocumentType, file, uri)
    }
}
