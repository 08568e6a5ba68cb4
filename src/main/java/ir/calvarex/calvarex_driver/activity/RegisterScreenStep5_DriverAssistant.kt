package ir.calvarex.calvarex_driver.activity

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Model.AuxiliaryDriverInfo
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.FinalStepState
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import ir.calvarex.calvarex_driver.activity.ViewModel.SignUpFifthStepViewModel
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import ir.calvarex.calvarex_driver.activity.theme.CalvarexTextField
import java.io.File
import java.io.FileOutputStream

/**
 * Shows the assistant driver forms over a patterned background, with a bottom sheet for choosing
 * between camera and gallery. The camera, gallery and permission launchers are registered here,
 * and their results are routed to a driver's document field through currentDriverIndex and
 * currentDocumentType. Those two states are read when a result arrives, not when a launcher
 * starts, so they must be set before the sheet opens a launcher. Submission results are observed
 * from the view model and turned into navigation or a toast.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RegisterScreenStep5_DriverAssistant(
    viewModel: SignUpFifthStepViewModel, navController: NavController
) {
    // This handler is always enabled and has an empty body, so the system back press is consumed
    // and does nothing while this screen is composed.
    BackHandler(true) {}
    CustomStatusBar(
        color = AppTheme.colors.white,
        darkIcons = true
    )
    // The remembered derived state keeps the same holder across recompositions, and drivers.value
    // re-reads viewModel.drivers each time it is read.
    val drivers = remember { derivedStateOf { viewModel.drivers } }
    val context = LocalContext.current
    // There is no initial value, so this is null until the LiveData emits; the effect below skips
    // null.
    val submissionStatusState = viewModel.submissionStatus.observeAsState()
    val submissionStatus by submissionStatusState
    // Starts as false, so the screen is treated as not loading until the view model says
    // otherwise.
    val isLoadingState = viewModel.isLoading.observeAsState(false)
    val isLoading by isLoadingState
    // The sheet starts hidden and is shown or hidden with scope and sheetState, which are passed
    // to the sheet and body content.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val scope = rememberCoroutineScope()
    // The position of the driver whose document is being picked; it is passed as the index to
    // updateDriverDocument.
    val currentDriverIndex = remember { mutableStateOf(0) }
    // One of the four document keys from the form; the empty start value matches no branch in
    // updateDriverDocument, so the driver is left unchanged.
    val currentDocumentType = remember { mutableStateOf("") }

    // The effect is keyed on Unit, so it runs once on the first composition and guarantees at
    // least one form to fill. It does not run again if the list later becomes empty while the
    // screen stays composed.
    LaunchedEffect(Unit) {
        if (drivers.value.isEmpty()) {
            viewModel.addEmptyDriver()
        }
    }

    BackHandler(isLoading) {}
    // The effect restarts whenever a new result object arrives. On success it opens the success
    // route. On failure it shows the exception's localized message, or a fixed fallback text when
    // there is no exception or no message.
    LaunchedEffect(submissionStatus) {
        submissionStatus?.let { result ->
            if (result.isSuccess) {
                navController.navigate(Screen.SuccessScreen.route)
            } else {
                CustomToast.showInfo(
                    context, result.exceptionOrNull()?.localizedMessage ?: "خطای نامشخص"
                )
            }
        }
    }

    // TakePicturePreview returns a small Bitmap, or null when the user cancels. The bitmap is
    // written to a cache JPEG so the document is stored as a Uri, just like a gallery pick.
    val cameraLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
            bitmap?.let {
                // On a save error this is null and the document stays as it was.
                val uri = saveBitmapToUri(context, it) ?: return@let
                updateDriverDocument(viewModel, currentDriverIndex.value, currentDocumentType.value, uri)
            }
        }

    // GetContent gives null on cancel, and in that case nothing is stored.
    val galleryLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                updateDriverDocument(viewModel, currentDriverIndex.value, currentDocumentType.value, it)
            }
        }

    // The camera is started only after the permission request is granted; a denial shows an
    // explanatory toast instead.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                cameraLauncher.launch(null)
            } else {
                CustomToast.showInfo(context, "برای استفاده از دوربین نیاز به اجازه است")
            }
        }

    // Only the top corners are rounded, which suits a sheet that rises from the bottom edge.
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

    // The sheet is drawn above the body content. The body is the trailing lambda, and the sheet
    // body is sheetContent.
    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 16.dp, vertical = 30.dp)
            ) {
                // The sheet content is not inside the body's provider, so right-to-left layout has
                // to be provided again here.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    RegisterSheetColumnContent(
                        currentDocumentType, scope, sheetState, permissionLauncher, galleryLauncher
                    )
                }
            }
        },
        sheetState = sheetState,
        sheetShape = shape
    ) {
        // The Box stacks the cropped pattern image at 40% opacity under the column, which is drawn
        // with a 70% primary tint.
        Box(modifier = Modifier.fillMaxSize()) {
            // Pattern background
            Image(
                painter = painterResource(id = R.drawable.vehicle_pattern),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                alpha = 0.4f
            )

            // Main content with a translucent primary overlay
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.primaryPersian.copy(alpha = 0.7f))
            ) {
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    // This call returns a composable lambda, and the trailing parentheses invoke
                    // it at once. The enclosing Column scope is passed explicitly as the first
                    // argument.
                    RegisterScreenStep5DriverAssistantContent(
                        this@Column,
                        isLoadingState,
                        viewModel,
                        scope,
                        sheetState,
                        submissionStatusState,
                        drivers,
                        currentDriverIndex,
                        currentDocumentType,
                        context,
                        navController
                    )()
                }
            }
        }
    }
}

/**
 * A stateless form for one assistant driver. Each edit calls onUpdate with a copy of driver
 * carrying the changed field, so the caller owns the state and must feed the new value back for
 * the edit to show. onDocumentClick receives one of the keys nationalCardFront, nationalCardBack,
 * drivingLicenceFront or drivingLicenceBack. These are the same strings that updateDriverDocument
 * matches.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DriverInputFormRedesigned(
    driver: AuxiliaryDriverInfo, driverIndex: Int, enabled: Boolean = true, onUpdate: (AuxiliaryDriverInfo) -> Unit, onRemove: (() -> Unit)? = null, onDocumentClick: (String) -> Unit
) {
    val textFieldShape = RoundedCornerShape(10.dp)

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.white),
        border = BorderStroke(1.dp, AppTheme.colors.border)
    ) {
        Column(
            modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Header Row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // convertToPersianOrdinal has words only for 1 to 12, so driverIndex is read as a
                // one-based number here. Any other value, such as 13, gets the numbered fallback
                // text.
                Text(
                    text = "کمک راننده ${convertToPersianOrdinal(driverIndex)}",
                    color = AppTheme.colors.black,
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
                )
                // The close button appears only when onRemove is given, and it is disabled
                // together with the rest of the form.
                onRemove?.let { remove ->
                    IconButton(
                        onClick = remove, modifier = Modifier.size(32.dp), enabled = enabled
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "حذف راننده",
                            tint = AppTheme.colors.primaryPurple,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }
            }

            // A faint 10% black line separates the header from the fields.
            Divider(color = AppTheme.colors.black.copy(alpha = 0.1f))

            // Fields
            CalvarexTextField(
                value = driver.firstName,
                onValueChange = { onUpdate(driver.copy(firstName = it)) },
                label = "نام*",
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled
            )

            CalvarexTextField(
                value = driver.lastName,
                onValueChange = { onUpdate(driver.copy(lastName = it)) },
                label = "نام خانوادگی*",
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled
            )

            // An edit that would make the text longer than 10 characters is dropped whole, so the
            // field keeps its old value; pasting 11 digits, for example, changes nothing. The
            // Number keyboard type only picks the keyboard and does not filter out non-digit
            // characters.
            CalvarexTextField(
                value = driver.nationalCode,
                onValueChange = { if(it.length<=10) onUpdate(driver.copy(nationalCode = it)) },
                label = "کدملی*",
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                keyboardOptions = KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.Number)
            )

            // The same rule applies with a limit of 11 characters. A 12-character paste is
            // ignored, while typing up to 11 characters is accepted one at a time.
            CalvarexTextField(
                value = driver.mobile,
                onValueChange = { if(it.length<=11) onUpdate(driver.copy(mobile = it)) },
                label = "موبایل*",
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                keyboardOptions = KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.Phone)
            )

            // Remembered inside this form's composition, so each driver card opens and closes its
            // own menu.
            val expanded = remember { mutableStateOf(false) }
            // Each pair links a visible label to the Short code that is stored in
            // drivingLicenceType.
            val licenceTypes = listOf(
                "پایه 1" to 1.toShort(),
                "پایه 2" to 2.toShort(),
                "پایه 3" to 3.toShort()
            )
            // The label is looked up by code. A code outside 1 to 3, including an unset value,
            // matches nothing and shows an empty field; a stored 2, for example, shows the second
            // label.
            val displayText = licenceTypes.find { it.second == driver.drivingLicenceType }?.first ?: ""
            // Tapping the anchor toggles the menu. Choosing an item or dismissing the menu sets it
            // back to false inside LicenceTypeMenu.
            ExposedDropdownMenuBox(
                expanded = expanded.value,
                onExpandedChange = { expanded.value = !expanded.value },
                modifier = Modifier.fillMaxWidth()
            ) {
                LicenceTypeMenu(displayText, enabled, textFieldShape, expanded, licenceTypes, onUpdate, driver)
            }

            // Licence numbers follow the same rule as the national code: edits longer than 10
            // characters are dropped whole.
            CalvarexTextField(
                value = driver.drivingLicenceNumber,
                onValueChange = { if(it.length<=10) onUpdate(driver.copy(drivingLicenceNumber = it)) },
                label = "شماره گواهینامه*",
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                keyboardOptions = KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.Number)
            )

            Divider(color = AppTheme.colors.black.copy(alpha = 0.1f), modifier = Modifier.padding(vertical = 8.dp))

            // Document upload section
            Text(
                text = "بارگذاری مدارک",
                color = AppTheme.colors.black,
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
            )

            // Individual upload buttons
            DocumentUploadButton(
                text = if (driver.nationalCardDocumentFrontFile != null) "عکس روی کارت ملی بارگذاری شد" else "عکس از روی کارت ملی",
                isUploaded = driver.nationalCardDocumentFrontFile != null,
                enabled = enabled,
                onClick = { onDocumentClick("nationalCardFront") }
            )

            // As with the first button, the label and icon switch to the uploaded form once the
            // matching Uri field on the driver is non-null.
            DocumentUploadButton(
                text = if (driver.nationalCardDocumentBackFile != null) "عکس پشت کارت ملی بارگذاری شد" else "عکس از پشت کارت ملی",
                isUploaded = driver.nationalCardDocumentBackFile != null,
                enabled = enabled,
                onClick = { onDocumentClick("nationalCardBack") }
            )

            DocumentUploadButton(
                text = if (driver.drivingLicenceDocumentFrontFile != null) "عکس روی گواهینامه بارگذاری شد" else "عکس از روی گواهینامه",
                isUploaded = driver.drivingLicenceDocumentFrontFile != null,
                enabled = enabled,
                onClick = { onDocumentClick("drivingLicenceFront") }
            )

            DocumentUploadButton(
                text = if (driver.drivingLicenceDocumentBackFile != null) "عکس پشت گواهینامه بارگذاری شد" else "عکس از پشت گواهینامه",
                isUploaded = driver.drivingLicenceDocumentBackFile != null,
                enabled = enabled,
                onClick = { onDocumentClick("drivingLicenceBack") }
            )
        }
    }
}

/**
 * A full-width button with a fixed 56dp height. The text takes all remaining width through weight,
 * which keeps the status icon pinned at the end of the row.
 */
@Composable
fun DocumentUploadButton(
    text: String,
    isUploaded: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        enabled = enabled,
        shape = RoundedCornerShape(10.dp),
        border = BorderStroke(1.dp, AppTheme.colors.black)
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.black,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
        )
        // A check in the success color once the document is uploaded, otherwise an upload arrow in
        // purple.
        Icon(
            imageVector = if (isUploaded) Icons.Default.CheckCircle else Icons.Default.Upload,
            contentDescription = null,
            tint = if (isUploaded) AppTheme.colors.success else AppTheme.colors.primaryPurple
        )
    }
}

// Stores the picked document on the matching field of the given driver
private fun updateDriverDocument(viewModel: SignUpFifthStepViewModel, driverIndex: Int, documentType: String, uri: Uri) {
    // The transform receives the current driver and returns a copy with one Uri field replaced. An
    // unknown documentType returns the driver unchanged, so the keys must match the strings sent
    // from DriverInputFormRedesigned exactly.
    viewModel.updateDriver(driverIndex) { driver ->
        when (documentType) {
            "nationalCardFront" -> driver.copy(nationalCardDocumentFrontFile = uri)
            "nationalCardBack" -> driver.copy(nationalCardDocumentBackFile = uri)
            "drivingLicenceFront" -> driver.copy(drivingLicenceDocumentFrontFile = uri)
            "drivingLicenceBack" -> driver.copy(drivingLicenceDocumentBackFile = uri)
            else -> driver
        }
    }
}

/**
 * Writes the bitmap as a JPEG at quality 85 into the app cache and returns a content Uri for it
 * through FileProvider. The millisecond timestamp in the name gives each capture its own file, so
 * an earlier photo's Uri still points at its own image.
 */
private fun saveBitmapToUri(context: Context, bitmap: Bitmap): Uri? {
    val file =
        File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
    // Any exception, from the stream or from FileProvider, is caught here and turned into a null
    // result.
    return try {
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
        }
        // The authority must match a FileProvider declared for this package with a path covering
        // cacheDir. Otherwise this throws, and the catch returns null.
        FileProvider.getUriForFile(
            context, "${context.packageName}.provider", file
        )
    } catch (e: Exception) {
        // The error is logged and null is returned, so the camera callback leaves the document
        // field as it was.
        Log.e("BitmapSave", "Error saving bitmap", e)
        null
    }
}

/**
 * Shows the final success content and watches finalStepState. When the state becomes Success, it
 * routes to the splash screen.
 */
@Composable
fun SuccessScreen(
    navController: NavHostController,
    viewModel: RegistrationViewModels = hiltViewModel()
) {
    val context = LocalContext.current

    // collectAsState reads the flow as Compose state, so a new value both recomposes the content
    // and restarts the effect below.
    val finalState = viewModel.finalStepState.collectAsState()
    // The effect is keyed on the state value, so it runs again on each change. Only Success leads
    // to navigation.
    LaunchedEffect(finalState.value) {
        if (finalState.value is FinalStepState.Success) {
            // The splash leaves the back stack when it routes, so the start is opened afresh.
            navController.navigate(Screen.Splash.route) { popUpTo(0) { inclusive = true } }
        }
    }
    // Status bar customization
    CustomStatusBar(
        color = AppTheme.colors.grayBGLite, darkIcons = true
    )
    // The surface color matches the status bar color set just above, so the screen shows one
    // continuous background.
    Surface(
        modifier = Modifier.fillMaxSize(), color = AppTheme.colors.grayBGLite
    ) {
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            // The same state holder is passed down, so the content reads the same value that
            // drives navigation here.
            SuccessScreenContent(viewModel, finalState)
        }
    }
}

/**
 * The register_step5_driver_assistant route of NavHostContent; the screen goes on to the final
 * step by itself.
 */
@Composable
fun RegisterScreenStep5Content(navController: NavHostController) {
    // hiltViewModel provides the view model for the current navigation entry, so the same instance
    // is reused while this route stays on the back stack.
    RegisterScreenStep5_DriverAssistant(viewModel = hiltViewModel(), navController = navController)
}

/**
 * Licence type field of an assistant driver's form inside its ExposedDropdownMenuBox: a read-only
 * field showing displayText, and a menu whose pick stores that code on the driver through onUpdate.
 */
@Composable
internal fun ExposedDropdownMenuBoxScope.LicenceTypeMenu(
    displayText: String,
    enabled: Boolean,
    textFieldShape: RoundedCornerShape,
    expanded: MutableState<Boolean>,
    licenceTypes: List<Pair<String, Short>>,
    onUpdate: (AuxiliaryDriverInfo) -> Unit,
    driver: AuxiliaryDriverInfo
) {
    // The field is read-only and its onValueChange does nothing; taps open the menu through the
    // enclosing box's onExpandedChange.
    OutlinedTextField(
        value = displayText,
        onValueChange = { },
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        readOnly = true,
        label = RegisterScreenStep5Composables.licenseTypeLabel,
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
        shape = textFieldShape,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = AppTheme.colors.primaryOrange,
            unfocusedBorderColor = AppTheme.colors.black,
            cursorColor = AppTheme.colors.primaryOrange
        )
    )
    // Dismissing the menu by tapping outside only closes it and leaves the stored licence type
    // unchanged.
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false }
    ) {
        // Choosing an item stores its Short code on a copy of driver through onUpdate, then closes
        // the menu.
        licenceTypes.forEach { (label, value) ->
            DropdownMenuItem(
                onClick = {
                    onUpdate(driver.copy(drivingLicenceType = value))
                    expanded.value = false
                }
            ) { DriverInputLabelContent(label) }
        }
    }
}

// Converts a number to its Persian ordinal word
fun convertToPersianOrdinal(number: Int): String {
    // Numbers 1 to 12 get a word each. Any other value, including 0 or a negative number, falls to
    // the fixed prefix followed by the digits, so 13 gives that prefix and 13.
    return when (number) {
        1 -> "اول"
        2 -> "دوم"
        3 -> "سوم"
        4 -> "چهارم"
        5 -> "پنجم"
        6 -> "ششم"
        7 -> "هفتم"
        8 -> "هشتم"
        9 -> "نهم"
        10 -> "دهم"
        11 -> "یازدهم"
        12 -> "دوازدهم"
        else -> "شماره $number"
    }
}
