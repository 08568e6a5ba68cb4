/*
 * Collects a driver's license class, license number and four identity-document photos (national
 * card front and back, license front and back), uploading each photo as soon as it is chosen.
 * Tapping an UploadItem records which document is being filled and opens the bottom sheet. The
 * sheet content is given the permission and gallery launchers. Their result callbacks read the
 * recorded document type, store the Uri and file name in DriverDocumentsViewModel, and call
 * uploadSingle for that type. UploadItem then redraws from that view model's per-type uploadStates
 * map and offers a retry on error, while the file-level helpers save camera bitmaps, resolve
 * display names and give Persian labels.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.CompositionLocalProvider
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.DriverDocumentsViewModel
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels
import ir.calvarex.calvarex_driver.activity.ViewModel.UploadState
import ir.calvarex.calvarex_driver.activity.theme.AppTheme
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RegisterationScreenStep2_Docs(
    viewModel: RegistrationViewModels,
    viewModelUpload: DriverDocumentsViewModel,
    onNext: () -> Unit,
    onBack: () -> Unit
) {
    // An empty, always-enabled handler consumes system back presses while this screen is composed,
    // so back does nothing here.
    BackHandler(true) { }
    CustomStatusBar(AppTheme.colors.white, true)
    val context = LocalContext.current

    // ViewModel states
    val licenseType = viewModelUpload.licenseType.collectAsState()
    // Each flow is collected as Compose State, so a change made by the view model, such as a new
    // file name after a pick, recomposes the screen.
    val licenseNumber = viewModelUpload.licenseNumber.collectAsState()
    val nationalCodeFrontFileName = viewModelUpload.nationalCodeFrontFileName.collectAsState()
    val nationalCodeBackFileName = viewModelUpload.nationalCodeBackFileName.collectAsState()
    val drivingLicenceFrontFileName = viewModelUpload.drivingLicenceFrontFileName.collectAsState()
    val drivingLicenceBackFileName = viewModelUpload.drivingLicenceBackFileName.collectAsState()
    val uploadStates = viewModelUpload.uploadStates.collectAsState()

    // UI states
    val isLoading = remember { mutableStateOf(false) }
    // The sheet starts hidden and is only shown from UploadItem's click handler, which sets the
    // target document type first.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val scope = rememberCoroutineScope()
    // Holds which document the next camera or gallery result belongs to. It is remembered so it
    // survives recomposition and defaults to the national card front.
    val currentDocumentTypeState = remember { mutableStateOf(DocumentType.NATIONAL_FRONT) }
    // Reading this delegate inside the launcher callbacks fetches the state's value when the
    // result arrives, so it reflects the type set by the last UploadItem tap rather than the value
    // at first composition.
    val currentDocumentType by currentDocumentTypeState

    // License dropdown states
    val licenseOptions = listOf(
        "پایه یک" to 1,
        "پایه دو" to 2,
        "پایه سه" to 3
    )
    // Dropdown open or closed flag, remembered here and handed to the content composable that
    // draws the menu.
    val licenseMenuExpanded = remember { mutableStateOf(false) }
    // Reverse lookup from code to label; for example licenseType 2 yields "پایه دو", while any
    // value outside 1 to 3 gives an empty string so the field shows blank.
    val licenseText = licenseOptions.find { it.second == licenseType.value }?.first ?: ""

    val textFieldShape = RoundedCornerShape(10.dp)

    // Camera launcher
    val takePictureLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        bitmap?.let {
            // TakePicturePreview delivers an in-memory Bitmap, or null on cancel, which the let
            // skips. The bitmap is written to a cache file first because uploadSingle takes a Uri.
            val (uri, fileName) = saveBitmapToUri(context, it)
            // Each branch writes the Uri and file name into the slot for that document before
            // starting the upload, so the view model already holds the source if retryUpload is
            // later called for that type.
            when (currentDocumentType) {
                DocumentType.NATIONAL_FRONT -> {
                    viewModelUpload.nationalCodeFrontUri.value = uri
                    viewModelUpload.nationalCodeFrontFileName.value = fileName
                    viewModelUpload.uploadSingle(context, currentDocumentType, uri)
                }
                DocumentType.NATIONAL_BACK -> {
                    viewModelUpload.nationalCodeBackUri.value = uri
                    viewModelUpload.nationalCodeBackFileName.value = fileName
                    viewModelUpload.uploadSingle(context, currentDocumentType, uri)
                }
                DocumentType.LICENSE_FRONT -> {
                    viewModelUpload.drivingLicenceFrontUri.value = uri
                    viewModelUpload.drivingLicenceFrontFileName.value = fileName
                    viewModelUpload.uploadSingle(context, currentDocumentType, uri)
                }
                DocumentType.LICENSE_BACK -> {
                    viewModelUpload.drivingLicenceBackUri.value = uri
                    viewModelUpload.drivingLicenceBackFileName.value = fileName
                    viewModelUpload.uploadSingle(context, currentDocumentType, uri)
                }
            }
        }
    }

    // Gallery launcher
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            // GetContent returns a Uri, or null when the user backs out, which is skipped. Its
            // display name is resolved through the content resolver instead of being generated as
            // for camera shots.
            val fileName = context.contentResolver.getFileName(it)
            // Mirrors the camera callback branch for branch; only the source of the Uri and file
            // name differs.
            when (currentDocumentType) {
                DocumentType.NATIONAL_FRONT -> {
                    viewModelUpload.nationalCodeFrontUri.value = it
                    viewModelUpload.nationalCodeFrontFileName.value = fileName
                    viewModelUpload.uploadSingle(context, currentDocumentType, it)
                }
                DocumentType.NATIONAL_BACK -> {
                    viewModelUpload.nationalCodeBackUri.value = it
                    viewModelUpload.nationalCodeBackFileName.value = fileName
                    viewModelUpload.uploadSingle(context, currentDocumentType, it)
                }
                DocumentType.LICENSE_FRONT -> {
                    viewModelUpload.drivingLicenceFrontUri.value = it
                    viewModelUpload.drivingLicenceFrontFileName.value = fileName
                    viewModelUpload.uploadSingle(context, currentDocumentType, it)
                }
                DocumentType.LICENSE_BACK -> {
                    viewModelUpload.drivingLicenceBackUri.value = it
                    viewModelUpload.drivingLicenceBackFileName.value = fileName
                    viewModelUpload.uploadSingle(context, currentDocumentType, it)
                }
            }
        }
    }

    // Permission launcher
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // TakePicturePreview takes no input, so null is passed; the camera opens only after
            // the permission result comes back granted.
            takePictureLauncher.launch(null)
        } else {
            // On denial nothing is launched and the user only sees this toast; the pending
            // document type stays as it was.
            CustomToast.showInfo(context, "برای استفاده از دوربین نیاز به اجازه است")
        }
    }

    // Only the two top corners are rounded so the sheet sits flush against the bottom edge.
    val shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)

                ModalBottomSheetLayout(
        sheetContent = {
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(16.dp , 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Forces right-to-left layout for the sheet content regardless of the device
                // locale.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    Column(
                        Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A fresh empty String state is remembered at this call site and passed
                        // along with the scope, sheet state and both launchers.
                        RegisterSheetColumnContent(
                            remember { mutableStateOf("") }, scope, sheetState, permissionLauncher, galleryLauncher
                        )
                    }
                }
            }
        },
        sheetState = sheetState,
        sheetShape = shape
    ) {
        // The pattern image is drawn first at 40% opacity, and the column on top paints a 70%
        // tinted background over it.
        Box(modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart) {
            // تصویر پس‌زمینه
            Image(
                painter = painterResource(id = R.drawable.vehicle_pattern),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                alpha = 0.4f
            )
            Column(modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.primaryPersian.copy(alpha = 0.7f)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start ) {
                // Right-to-left layout is forced here as well, because the provider on the sheet
                // does not reach this branch of the tree.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    // All collected states and remembered holders are passed into one content
                    // object whose Content() draws the form; this@Column hands it the enclosing
                    // ColumnScope.
                    RegisterationScreenStep2DocsContent(
                        this@Column, licenseText, textFieldShape, viewModelUpload, licenseNumber,
                        sheetState, scope, context, uploadStates, licenseType,
                        nationalCodeFrontFileName, nationalCodeBackFileName,
                        drivingLicenceFrontFileName, drivingLicenceBackFileName, onNext,
                        licenseMenuExpanded, licenseOptions, currentDocumentTypeState, isLoading
                    ).Content()
                }
            }
        }
    }
}

/* -------------------- کامپوننت آپلود -------------------- */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun UploadItem(
    documentType: DocumentType,
    label: String,
    viewModelUpload: DriverDocumentsViewModel,
    currentDocumentType: () -> DocumentType,
    setCurrentDocumentType: (DocumentType) -> Unit,
    sheetState: ModalBottomSheetState,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    context: Context
) {
    // Each item collects the whole map itself and picks its own entry; a type with no entry yet is
    // treated as Idle.
    val uploadStates by viewModelUpload.uploadStates.collectAsState()
    val state = uploadStates[documentType] ?: UploadState.Idle
    // Only the Error state turns the border to the error color; every other state uses black.
    val errorColor = if (state is UploadState.Error) AppTheme.colors.error else AppTheme.colors.black
    Column {
        // In Error, a tap retries the upload from the stored source without reopening the sheet;
        // in Idle, Progress or Success, it re-targets the sheet at this document so a new photo
        // replaces the old one.
        OutlinedButton(
            onClick = {
                if (state is UploadState.Error) {
                    // وقتی در حالت Error هستیم → تلاش مجدد
                    viewModelUpload.retryUpload(context, documentType)
                } else {
                    // در هر حالت دیگر باز کردن باتم‌شیت
                    setCurrentDocumentType(documentType)
                    // show() is a suspend animation call, so it runs in the caller's coroutine
                    // scope instead of the click lambda.
                    coroutineScope.launch { sheetState.show() }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(horizontal = 20.dp),
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, errorColor)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    val done = state is UploadState.Success
                    // Label text and icon follow the same precedence: Success, then Error, then
                    // Progress, then the plain label for Idle or any other state.
                    Text(
                        text = when (state) {
                            is UploadState.Success -> "$label بارگذاری شد"
                            is UploadState.Error -> "خطا! برای تلاش مجدد کلیک کنید"
                            is UploadState.Progress -> "در حال بارگذاری..."
                            else -> label
                        },
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.black,
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.yekan_bakh_bold))
                    )
                    Icon(
                        imageVector = when {
                            done -> Icons.Filled.CheckCircle
                            state is UploadState.Error -> Icons.Filled.Error
                            state is UploadState.Progress -> Icons.Filled.CloudUpload
                            else -> Icons.Filled.Upload
                        },
                        contentDescription = null,
                        tint = when {
                            done -> AppTheme.colors.success
                            state is UploadState.Error -> AppTheme.colors.error
                            state is UploadState.Progress -> AppTheme.colors.primaryOrange
                            else -> AppTheme.colors.primaryPurple
                        }
                    )
                }

                // ✅ Progress bar زیر متن فقط در حالت Progress
                if (state is UploadState.Progress) {
                    Spacer(Modifier.height(8.dp))
                    // The percent is divided by 100 for the indicator's 0 to 1 range; for example
                    // 45 becomes 0.45. The smart cast from the enclosing check makes percent
                    // readable here.
                    LinearProgressIndicator(
                        progress = state.percent / 100f,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .clip(RoundedCornerShape(30.dp)),
                        color = AppTheme.colors.primaryOrange,
                        backgroundColor = AppTheme.colors.grayBG
                    )
                }
            }
        }
    }
}

/**
 * Writes the bitmap as a full-quality JPEG into the app cache directory under a name stamped with
 * the current millisecond time. It returns a file-scheme Uri together with that name, which the
 * camera callback stores as the document's file name.
 */
private fun saveBitmapToUri(context: Context, bitmap: Bitmap): Pair<Uri, String> {
    val fileName = "img_${System.currentTimeMillis()}.jpg"
    val file = File(context.cacheDir, fileName)

    // use closes the stream even if compress throws, so no file handle is left open on failure.
    FileOutputStream(file).use { out ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
    }

    // A file-scheme Uri is returned, so getFileName is never needed for camera shots; the
    // generated name is returned alongside it.
    val uri = Uri.fromFile(file)
    return uri to fileName
}

/**
 * Starts from the Uri's last path segment, or "File" when there is none, and replaces it with the
 * provider's display name only for content-scheme Uris. A null cursor, an empty cursor or a
 * missing DISPLAY_NAME column leaves the fallback in place.
 */
fun ContentResolver.getFileName(uri: Uri): String {
    var result = uri.lastPathSegment ?: "File"
    if (uri.scheme == "content") {
        query(uri, null, null, null, null)?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // moveToFirst is false for an empty result, and getColumnIndex returns -1 when the
            // provider lacks the column; either case keeps the fallback name.
            if (cursor.moveToFirst() && nameIndex != -1) {
                result = cursor.getString(nameIndex)
            }
        }
    }
    return result
}
/**
 * Maps each document type to its Persian label; the when has no else branch and compiles only
 * because these four cases cover every value of DocumentType, so adding a value requires a branch
 * here.
 */
fun DocumentType.persianName(): String = when (this) {
    DocumentType.NATIONAL_FRONT -> "روی کارت ملی"
    DocumentType.NATIONAL_BACK  -> "پشت کارت ملی"
    DocumentType.LICENSE_FRONT  -> "روی گواهینامه"
    DocumentType.LICENSE_BACK   -> "پشت گواهینامه"
}
