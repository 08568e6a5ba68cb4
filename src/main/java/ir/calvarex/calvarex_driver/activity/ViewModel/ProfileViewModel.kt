/*
 * Holds the state of a driver's profile screen: Compose states for every editable field, a
 * matching set of baseline states, and flows for loading, errors, upload progress and local image
 * previews. getMyProfile collects the repository's profile stream and copies the server values
 * into the editable fields unless edits are kept. On every load that returns a profile it also
 * copies them into the baselines, so isProfileDirty can compare the two. updateProfile checks the
 * editable states with validateRequiredFields, sends the caller's values, and reloads the profile
 * unless the phone number changed. The two upload methods show a local preview and track an upload
 * state per document type. On success they start a keepEdits reload, which clears both once it
 * returns.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.calvarex.calvarex_driver.activity.DocumentTypeProfile
import ir.calvarex.calvarex_driver.activity.Model.UpdateProfileRequest
import ir.calvarex.calvarex_driver.activity.Repository.AuthRepository
import ir.calvarex.calvarex_driver.activity.Repository.Resource
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the repository for the network calls and the preference manager, which stores the
 * parking location and the driver id.
 */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val prefManager: PreferenceManager
) : ViewModel() {

    /**
     * Editable fields bound to the form. getMyProfile writes them only when keepEdits is false,
     * and isProfileDirty and validateRequiredFields read them.
     */
    val firstName = mutableStateOf("")
    val lastName = mutableStateOf("")
    val mobile = mutableStateOf("")
    val nationalCode = mutableStateOf("")
    val shamsiBirthDate = mutableStateOf("")

    // متغیرهای برای اطلاعات رانندگی
    val techincalInspectionDate = mutableStateOf("")
    val carSmartExpirationDate = mutableStateOf("")
    /**
     * Stays null until a profile supplies a type, and validateRequiredFields rejects null.
     */
    val drivingLicenceType = mutableStateOf<Int?>(null)
    /**
     * Loaded with the profile but not compared by isProfileDirty, so a change to this field alone
     * does not mark the form dirty.
     */
    val drivingLicenceTypeStr = mutableStateOf("")
    val drivingLicenceNumber = mutableStateOf("")

    // اضافه کردن فیلدهای جدید به متغیرهای حالت
    val fatherName = mutableStateOf("")
    val idCertNo = mutableStateOf("")
    val idCertSerial = mutableStateOf("")
    val personnelCode = mutableStateOf("")

    // فیلدهای جدید
    val insuranceDate = mutableStateOf("")
    val drivingLicenceDate = mutableStateOf("")
    val drivingHealthCardDate = mutableStateOf("")
    val driverSmartCardDate = mutableStateOf("")
    /**
     * Unlike the other fields, the parking location is reloaded from preferences on every load
     * that returns a profile, even with keepEdits. A 0.0 in either coordinate fails validation.
     */
    val addressLat = mutableStateOf(0.0)
    val addressLon = mutableStateOf(0.0)
    /**
     * Brand, type and colour are each held as an id and a name. isProfileDirty compares only the
     * names, so an id change that keeps the same name is not seen as an edit.
     */
    val selectedBrandId = mutableStateOf<Int?>(null)
    val selectedBrandName = mutableStateOf<String>("")
    val selectedTypeId = mutableStateOf<Int?>(null)
    val selectedTypeName = mutableStateOf<String>("")
    val selectedColorId = mutableStateOf<Int?>(null)
    val selectedModelYear = mutableStateOf<Int?>(null)
    val selectedColorName = mutableStateOf<String>("")
    /**
     * The four segment fields are loaded from the profile's pelak values and given baselines, but
     * isProfileDirty does not compare them.
     */
    val firstSegment = mutableStateOf("")
    val secondSegment = mutableStateOf("")
    val thirdSegment = mutableStateOf("")
    val forthSegment = mutableStateOf("")
    /**
     * genderLabel is derived from genderStatus only inside getMyProfile, where true gives the
     * first label and false the second. Any other write to genderStatus must set the label too.
     */
    val genderStatus = mutableStateOf(true)
    val genderLabel = mutableStateOf("آقا")

    // مقادیر اولیه برای مقایسه
    private val initialFirstName = mutableStateOf("")
    /**
     * Each initial state holds the last value loaded from the server. isProfileDirty compares the
     * editable states against these, and getMyProfile rewrites them on every load that returns a
     * profile, with or without keepEdits.
     */
    private val initialLastName = mutableStateOf("")
    private val initialMobile = mutableStateOf("")
    private val initialNationalCode = mutableStateOf("")
    val initialBirthDate = mutableStateOf("")
    private val initialInsuranceDate = mutableStateOf("")
    private val initialDrivingLicenceDate = mutableStateOf("")
    private val initialDrivingHealthCardDate = mutableStateOf("")
    private val initialDriverSmartCardDate = mutableStateOf("")
    private val initialGenderStatus = mutableStateOf(true)
    private val initialAddressLat = mutableStateOf(0.0)
    private val initialAddressLon = mutableStateOf(0.0)
    private val initialSelectedBrandId = mutableStateOf<Int?>(null)
    private val initialSelectedBrandName = mutableStateOf<String>("")
    private val initialSelectedTypeId = mutableStateOf<Int?>(null)
    private val initialSelectedTypeName = mutableStateOf<String>("")
    private val initialSelectedColorId = mutableStateOf<Int?>(null)
    private val initialselectedModelYear = mutableStateOf<Int?>(null)
    private val initialSelectedColorName = mutableStateOf<String>("")
    private val initialfirstSegment = mutableStateOf("")
    private val initialsecondSegment = mutableStateOf("")
    private val initialthirdSegment = mutableStateOf("")
    private val initialforthSegment = mutableStateOf("")
    // متغیرهای اولیه برای مقایسه
    private val initialTechincalInspectionDate = mutableStateOf("")
    private val initialCarSmartExpirationDate = mutableStateOf("")
    private val initialDrivingLicenceType = mutableStateOf<Int?>(null)
    private val initialDrivingLicenceTypeStr = mutableStateOf("")
    private val initialDrivingLicenceNumber = mutableStateOf("")

    // مقادیر اولیه برای فیلدهای جدید
    val initialFatherName = mutableStateOf("")
    val initialIdCertNo = mutableStateOf("")
    val initialIdCertSerial = mutableStateOf("")
    val initialPersonnelCode = mutableStateOf("")

    /**
     * Carries the loading flag, the error message and the last profile screen data. Every writer
     * here goes through copy, so the fields it does not name survive.
     */
    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    // SharedFlow برای نشانه موفقیت آپدیت
    private val _updateSuccess = MutableSharedFlow<Boolean>()
    /**
     * Emits true when the server reports a changed phone number and false otherwise. With no
     * replay or buffer, a value emitted while nothing collects is lost, and emit suspends until
     * the active collectors have taken it.
     */
    val updateSuccess: SharedFlow<Boolean> = _updateSuccess.asSharedFlow()

    // StateFlow برای پیگیری وضعیت آپلود هر سند
    private val _uploadStates = MutableStateFlow<Map<DocumentTypeProfile, UploadState>>(emptyMap())
    /**
     * Upload state per driver document. getMyProfile removes every entry whose upload is no longer
     * running, so a missing key means nothing has been recorded since the last such load.
     */
    val uploadStates: StateFlow<Map<DocumentTypeProfile, UploadState>> = _uploadStates

    /**
     * Same scheme for vehicle documents, keyed by CarDocumentType and cleared by getMyProfile in
     * the same way.
     */
    private val _carUploadStates = MutableStateFlow<Map<CarDocumentType, UploadState>>(emptyMap())
    val carUploadStates = _carUploadStates.asStateFlow()

    // ─── پیش‌نمایش محلی اسناد آپلود شده (Driver) ────────────────────────────
    private val _localDriverPreviews = MutableStateFlow<Map<DocumentTypeProfile, Uri?>>(emptyMap())
    /**
     * Local Uri shown while a driver document uploads. A null value means the preview was dropped
     * after a failed upload; a missing key means a load cleared it.
     */
    val localDriverPreviews: StateFlow<Map<DocumentTypeProfile, Uri?>> = _localDriverPreviews

    // ─── پیش‌نمایش محلی اسناد آپلود شده (Car) ───────────────────────────────
    private val _localCarPreviews = MutableStateFlow<Map<CarDocumentType, Uri?>>(emptyMap())
    val localCarPreviews: StateFlow<Map<CarDocumentType, Uri?>> = _localCarPreviews

    // ─── پیش‌نمایش محلی عکس پروفایل ──────────────────────────────────────────
    val profilePicturePreview = mutableStateOf<Uri?>(null)


    /**
     * Each call starts a new collection without cancelling earlier ones. Overlapping calls, such
     * as from several uploads, all write the same fields in the order their results arrive. With
     * keepEdits (the refresh after an upload) the editable fields keep what the user typed; only
     * the baseline and the screen data follow the server.
     */
    fun getMyProfile(keepEdits: Boolean = false) {
        viewModelScope.launch {
            repository.getMyProfile().collect { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        // Loading clears any earlier error, so no stale message is shown during a
                        // reload.
                        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
                    }

                    is Resource.Success -> {
                        val screenData = resource.data
                        // screenData itself may be null, and then profile is null too and the
                        // early return below is taken.
                        val profile = screenData?.profile

                        // Local previews are cleared on every successful load, before the
                        // null-profile check, except those of uploads still running. A refresh
                        // started by an upload therefore drops the local image even when no
                        // profile comes back.
                        _localDriverPreviews.value = _localDriverPreviews.value.filterKeys { _uploadStates.value[it] == UploadState.Uploading }
                        _localCarPreviews.value = _localCarPreviews.value.filterKeys { _carUploadStates.value[it] == UploadState.Uploading }
                        // The profile picture preview is a separate state, so it is checked
                        // against the PROFILE_PICTURE upload state instead of being filtered with
                        // a map.
                        if (_uploadStates.value[DocumentTypeProfile.PROFILE_PICTURE] != UploadState.Uploading) profilePicturePreview.value = null

                        // This returns before the initial values are written, so the previous
                        // baseline stays as it was; only loading ends.
                        if (profile == null) {
                            _uiState.value = _uiState.value.copy(isLoading = false)
                            return@collect
                        }

                        // مقداردهی مقادیر فعلی
                        if (!keepEdits) {
                            // Without keepEdits the server values overwrite whatever the user
                            // typed. Nullable strings become empty strings, so a value missing on
                            // the server compares equal to an empty field.
                            firstName.value = profile.firstName
                            lastName.value = profile.lastName
                            mobile.value = profile.mobile
                            nationalCode.value = profile.nationalCode
                            shamsiBirthDate.value = profile.shamsiBirthDate ?: ""
                            insuranceDate.value = profile.insuranceShamsiExpirationDate ?: ""
                            drivingLicenceDate.value =
                                profile.drivingLicenceDocumentShamsiExpirationDate ?: ""
                            drivingHealthCardDate.value =
                                profile.drivingHealthCardDocumentShamsiExpirationDate ?: ""
                            driverSmartCardDate.value =
                                profile.driverSmartCardDocumentShamsiExpirationDate ?: ""
                            genderStatus.value = profile.gender
                            genderLabel.value = if (profile.gender) "آقا" else "خانم"

                            // Load saved location
                            addressLat.value = prefManager.getLatitudeBlocking()
                            addressLon.value = prefManager.getLongitudeBlocking()

                            selectedBrandId.value = profile.vehicleBrandId
                            selectedBrandName.value = profile.vehicleBrandName ?: ""
                            selectedTypeId.value = profile.carTypeId
                            selectedTypeName.value = profile.carTypeName ?: ""
                            selectedColorId.value = profile.carColorId
                            selectedColorName.value = profile.carColorName ?: ""
                            selectedModelYear.value = profile.carModelYear
                            firstSegment.value = profile.pelakFirstSegment ?: ""
                            secondSegment.value = profile.pelakSecondSegment ?: ""
                            thirdSegment.value = profile.pelakThirdSegment ?: ""
                            forthSegment.value = profile.pelakFourthSegment ?: ""


                            // مقداردهی مقادیر رانندگی
                            drivingLicenceType.value = profile.drivingLicenceType
                            drivingLicenceTypeStr.value = profile.drivingLicenceTypeStr ?: ""
                            drivingLicenceNumber.value = profile.drivingLicenceNumber ?: ""
                            techincalInspectionDate.value =
                                profile.shamsiTechincalInspectionExpirationDate ?: ""
                            carSmartExpirationDate.value = profile.shamsiCarSmartExpirationDate ?: ""

                            // مقداردهی مقادیر جدید
                            fatherName.value = profile.fatherName ?: ""
                            idCertNo.value = profile.idCertNo ?: ""
                            idCertSerial.value = profile.idCertSerial ?: ""
                            personnelCode.value = profile.personnelCode ?: ""
                        }
                        // Null server coordinates become 0.0. For example, with 0.0/0.0 stored and
                        // 35.7/51.4 from the server, both values are saved and the fields take
                        // them. If the server sends nulls, 0.0/0.0 is saved again and validation
                        // keeps asking for a location. A stored pair such as 0.0/51.4 is not
                        // seeded, because both values must be 0.0.
                        val parkingLat = profile.parkingLatitude ?: 0.0
                        val parkingLon = profile.parkingLongitude ?: 0.0
                        // Initialize location from backend only if local storage is empty
                        if (prefManager.getLatitudeBlocking() == 0.0 && prefManager.getLongitudeBlocking() == 0.0) {
                            // Local storage is empty, initialize it with backend data
                            prefManager.saveLocation(parkingLat, parkingLon)
                        }
                        // Runs whatever keepEdits is, so a refresh after an upload resets the
                        // address fields to the stored preference values.
                        addressLat.value = prefManager.getLatitudeBlocking()
                        addressLon.value = prefManager.getLongitudeBlocking()
                        initialAddressLat.value = prefManager.getLatitudeBlocking()
                        initialAddressLon.value = prefManager.getLongitudeBlocking()

                        // مقادیر اولیه برای مقایسه
                        initialfirstSegment.value = profile.pelakFirstSegment ?: ""
                        initialsecondSegment.value = profile.pelakSecondSegment ?: ""
                        initialthirdSegment.value = profile.pelakThirdSegment ?: ""
                        initialforthSegment.value = profile.pelakFourthSegment ?: ""
                        // Because baselines follow the server even under keepEdits, a field the
                        // user edited before an upload refresh still differs from its new baseline
                        // afterwards, and the form stays dirty.
                        initialTechincalInspectionDate.value =
                            profile.shamsiTechincalInspectionExpirationDate ?: ""
                        initialCarSmartExpirationDate.value =
                            profile.shamsiCarSmartExpirationDate ?: ""
                        initialDrivingLicenceType.value = profile.drivingLicenceType
                        initialDrivingLicenceTypeStr.value = profile.drivingLicenceTypeStr ?: ""
                        initialDrivingLicenceNumber.value = profile.drivingLicenceNumber ?: ""
                        // مقادیر اولیه برای مقایسه
                        initialFirstName.value = profile.firstName
                        initialLastName.value = profile.lastName
                        initialMobile.value = profile.mobile
                        initialNationalCode.value = profile.nationalCode
                        initialBirthDate.value = profile.shamsiBirthDate ?: ""
                        initialInsuranceDate.value = profile.insuranceShamsiExpirationDate ?: ""
                        initialDrivingLicenceDate.value =
                            profile.drivingLicenceDocumentShamsiExpirationDate ?: ""
                        initialDrivingHealthCardDate.value =
                            profile.drivingHealthCardDocumentShamsiExpirationDate ?: ""
                        initialDriverSmartCardDate.value =
                            profile.driverSmartCardDocumentShamsiExpirationDate ?: ""

                        initialGenderStatus.value = profile.gender
                        initialAddressLat.value = prefManager.getLatitudeBlocking()
                        initialAddressLon.value = prefManager.getLongitudeBlocking()
                        initialSelectedBrandId.value = profile.vehicleBrandId
                        initialSelectedBrandName.value = profile.vehicleBrandName ?: ""
                        initialSelectedTypeId.value = profile.carTypeId
                        initialSelectedTypeName.value = profile.carTypeName ?: ""
                        initialSelectedColorId.value = profile.carColorId
                        initialSelectedColorName.value = profile.carColorName ?: ""
                        initialselectedModelYear.value = profile.carModelYear

                        // مقادیر اولیه برای فیلدهای جدید
                        initialFatherName.value = profile.fatherName ?: ""
                        initialIdCertNo.value = profile.idCertNo ?: ""
                        initialIdCertSerial.value = profile.idCertSerial ?: ""
                        initialPersonnelCode.value = profile.personnelCode ?: ""

                        // Clears the error and keeps the whole screen data for the UI, not only
                        // the profile.
                        _uiState.value =
                            _uiState.value.copy(isLoading = false, profileScreenData = resource.data, error = null)
                        if (screenData != null) {
                            // Every successful load with a profile empties both upload-state maps
                            // but for uploads still running. The Success set after an upload
                            // therefore lasts only until the refresh it started completes.
                            _uploadStates.value = _uploadStates.value.filterValues { it == UploadState.Uploading }
                            _carUploadStates.value = _carUploadStates.value.filterValues { it == UploadState.Uploading }
                            viewModelScope.launch {
                                // Runs in a child coroutine, so the collection goes on without
                                // waiting for the preference write.
                                prefManager.saveDriverId(screenData.profile.driverId)
                            }
                        }
                    }

                    is Resource.Error -> {
                        // On error, the fields and baselines keep their last values, and the
                        // message stays in the state until clearError removes it.
                        _uiState.value =
                            _uiState.value.copy(isLoading = false, error = resource.message)
                    }
                }
            }
        }
    }

    // محاسبه وضعیت تغییر
    fun isProfileDirty(): Boolean {
        // Returns true as soon as one pair differs. Some text fields are trimmed before the
        // comparison and others are not. For example, a firstName of "Ali " against the baseline
        // "Ali" counts as unchanged, while a nationalCode of "123 " against "123" counts as
        // changed. The baselines themselves are never trimmed.
        return firstName.value.trim() != initialFirstName.value ||
                lastName.value.trim() != initialLastName.value ||
                mobile.value.trim() != initialMobile.value ||
                nationalCode.value != initialNationalCode.value ||
                shamsiBirthDate.value != initialBirthDate.value ||
                insuranceDate.value != initialInsuranceDate.value ||
                drivingLicenceDate.value != initialDrivingLicenceDate.value ||
                drivingHealthCardDate.value != initialDrivingHealthCardDate.value ||
                driverSmartCardDate.value != initialDriverSmartCardDate.value ||
                genderStatus.value != initialGenderStatus.value ||
                addressLat.value != initialAddressLat.value ||
                addressLon.value != initialAddressLon.value ||
                selectedBrandName.value != initialSelectedBrandName.value ||
                selectedTypeName.value != initialSelectedTypeName.value ||
                selectedColorName.value != initialSelectedColorName.value ||
                selectedModelYear.value != initialselectedModelYear.value ||
                techincalInspectionDate.value != initialTechincalInspectionDate.value ||
                carSmartExpirationDate.value != initialCarSmartExpirationDate.value ||
                drivingLicenceType.value != initialDrivingLicenceType.value ||
                drivingLicenceNumber.value != initialDrivingLicenceNumber.value ||
                fatherName.value.trim() != initialFatherName.value ||
                idCertNo.value.trim() != initialIdCertNo.value ||
                idCertSerial.value.trim() != initialIdCertSerial.value ||
                personnelCode.value.trim() != initialPersonnelCode.value
    }

    /**
     * Sends the arguments, not the ViewModel's states, yet validation reads the states. Whether
     * the call goes ahead therefore depends on the form states, even when the arguments differ
     * from them.
     */
    fun updateProfile(
        firstName: String,
        lastName: String,
        mobile: String,
        nationalCode: String,
        insuranceDate: String?,
        licenceDate: String?,
        healthCardDate: String?,
        driverSmartDate: String?,
        latitude: Double,
        longitude: Double,
        gender: Boolean,
        birthDate: String?,
        vehicleBrandId: Int,
        vehicleBrandName: String,
        carTypeId: Int,
        carTypeName: String,
        carColorId: Int,
        carColorName: String,
        techincalInspectionExpirationDate: String?,
        carSmartExpirationDate: String?,
        drivingLicenceType: Int,
        drivingLicenceNumber: String,
        fatherName: String,
        idCertNo: String,
        idCertSerial: String,
        personnelCode: String,


        ) {
        viewModelScope.launch {
            // بررسی فیلدهای الزامی
            val validationError = validateRequiredFields()
            // A failed check returns before any network call and shows the first failing message
            // as the error.
            if (validationError != null) {
                _uiState.update { it.copy(isLoading = false, error = validationError) }
                return@launch
            }

            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                // UpdateProfileRequest is built from positional arguments, so any change to its
                // parameter order must be matched in this list.
                val response = repository.updateProfile(
                    UpdateProfileRequest(
                        firstName,
                        lastName,
                        mobile,
                        nationalCode,
                        insuranceDate,
                        licenceDate,
                        healthCardDate,
                        driverSmartDate,
                        latitude,
                        longitude,
                        gender,
                        birthDate,
                        vehicleBrandId,
                        vehicleBrandName,
                        carTypeId,
                        carTypeName,
                        carColorId,
                        carColorName,
                        techincalInspectionExpirationDate,
                        carSmartExpirationDate,
                        drivingLicenceType,
                        drivingLicenceNumber,
                        fatherName,
                        idCertNo,
                        idCertSerial,
                        personnelCode
                    )
                )
                // When the phone number changed, true is emitted, nothing is reloaded, and
                // isLoading is not reset on this path.
                if (response.isPhoneNumberChanged) {
                    _updateSuccess.emit(true)
                } else {
                    _updateSuccess.emit(false)
                    // The reload runs in its own coroutine and is not awaited, so isLoading is set
                    // to false at once. The reload then sets its own loading state as its results
                    // arrive.
                    getMyProfile()
                    _uiState.update { it.copy(isLoading = false) }
                }
            } catch (e: Exception) {
                // Any Exception from the call ends loading and shows its message, or the fixed
                // fallback text when the message is null.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: "خطای شبکه"
                    )
                }
            }
        }
    }

    /**
     * The order is preview first, then Uploading, then the result, so the screen shows the chosen
     * image while the file is sent.
     */
    fun uploadCarDocument(
        type: CarDocumentType,
        file: File,
        uri: Uri
    ) {
        viewModelScope.launch {
            _localCarPreviews.update { current ->
                current.toMutableMap().apply { put(type, uri) }
            }

            // The map is copied and the copy reassigned, because the stored map is read-only. The
            // StateFlow then emits only when the new map differs from the old one.
            _carUploadStates.value =
                _carUploadStates.value.toMutableMap().apply { put(type, UploadState.Uploading) }

            // The id comes from the explicit table in carDocumentTypeToInt, not from the enum
            // ordinal.
            val documentTypeId = carDocumentTypeToInt(type)
            val result = repository.uploadCarDocument(documentTypeId, file)

            _carUploadStates.value = _carUploadStates.value.toMutableMap().apply {
                // Any Resource other than Success or Error, such as Loading, is recorded as Idle.
                put(
                    type,
                    when (result) {
                        is Resource.Success -> UploadState.Success
                        is Resource.Error -> UploadState.Error
                        else -> UploadState.Idle
                    }
                )
            }

            // The failure path keeps the key with a null Uri, while getMyProfile removes keys.
            // Either way no local Uri remains for that type.
            if (result is Resource.Success) {
                // بعد از آپلود موفق، پروفایل از سرور بخوان تا URL اصلی بیاد
                // و local preview حذف میشه (چون پروفایل جدید URL سرور میده)
                getMyProfile(keepEdits = true)
            } else {
                // در صورت خطا، رکس بلافاصله پاک بشه
                _localCarPreviews.update { current ->
                    current.toMutableMap().apply { put(type, null) }
                }
            }
        }
    }

    // آپلود سند با استفاده از مدل جدید
    fun uploadDocument(
        type: DocumentTypeProfile,
        file: File,
        uri: Uri
    ) {
        viewModelScope.launch {

            // The profile picture uses its own state instead of the document preview map.
            if (type == DocumentTypeProfile.PROFILE_PICTURE) {
                profilePicturePreview.value = uri
            } else {
                _localDriverPreviews.update { it.toMutableMap().apply { put(type, uri) } }
            }

            _uploadStates.value =
                _uploadStates.value.toMutableMap().apply { put(type, UploadState.Uploading) }

            val documentTypeId = documentTypeToInt(type)
            val result = repository.uploadDriverDocument(documentTypeId, file)

            _uploadStates.value = _uploadStates.value.toMutableMap().apply {
                put(
                    type,
                    when (result) {
                        is Resource.Success -> {
                            // The refresh is launched while the new map is still being built,
                            // before Success for this type is stored. It clears that entry only
                            // when its own successful result arrives.
                            getMyProfile(keepEdits = true)
                            UploadState.Success
                        }
                        is Resource.Error -> UploadState.Error
                        else -> UploadState.Idle
                    }
                )
            }
            // Any result other than Success drops the preview at once. The profile picture becomes
            // null, and other types keep their key with a null Uri.
            if (result !is Resource.Success) {
                if (type == DocumentTypeProfile.PROFILE_PICTURE) {
                    profilePicturePreview.value = null
                } else {
                    _localDriverPreviews.update { it.toMutableMap().apply { put(type, null) } }
                }
            }
        }
    }

    fun clearError() {
        // Only the error is cleared; the loading flag and the screen data stay as they are.
        _uiState.value = _uiState.value.copy(error = null)
    }

    // تابع اعتبارسنجی فیلدهای الزامی
    fun validateRequiredFields(): String? {
        // Checks run in order and the first match wins. For example, a mobile of "0912345678" has
        // 10 characters after trimming, so the length message is returned even if later fields are
        // empty too.
        return when {
            firstName.value.trim().isEmpty() -> "نام اجباری است"
            lastName.value.trim().isEmpty() -> "نام خانوادگی اجباری است"
            nationalCode.value.trim().isEmpty() -> "کد ملی اجباری است"
            mobile.value.trim().isEmpty() -> "شماره موبایل اجباری است"
            mobile.value.trim().length != 11 -> "شماره موبایل باید ۱۱ رقمی باشد"
            genderStatus.value == null -> "جنسیت اجباری است"
            drivingLicenceType.value == null -> "نوع گواهینامه اجباری است"
            drivingLicenceNumber.value.trim().isEmpty() -> "شماره گواهینامه اجباری است"
            drivingLicenceNumber.value.trim().length != 10 -> "شماره گواهینامه باید ۱۰ رقمی باشد"
            // Either coordinate at exactly 0.0 fails the check, so a real location with latitude
            // 0.0 is rejected as well.
            addressLat.value == 0.0 || addressLon.value == 0.0 -> "لطفا موقعیت جغرافیایی محل پارک خودرو را ثبت کنید"
            else -> null
        }
    }

    /**
     * Status of one document upload. Idle is stored only for results that are neither Success nor
     * Error.
     */
    sealed class UploadState {
        object Idle : UploadState()
        object Uploading : UploadState()
        object Success : UploadState()
        object Error : UploadState()
    }

    // تابع تبدیل نوع سند به شناسه عددی
    private fun documentTypeToInt(type: DocumentTypeProfile): Int {
        // The when has no else, so a new DocumentTypeProfile constant fails to compile until it
        // gets an id here. Each front side takes the odd id and its back side the next even one.
        return when (type) {
            DocumentTypeProfile.NATIONAL_FRONT -> 1
            DocumentTypeProfile.NATIONAL_BACK -> 2
            DocumentTypeProfile.LICENSE_FRONT -> 3
            DocumentTypeProfile.LICENSE_BACK -> 4
            DocumentTypeProfile.HEALTH_FRONT -> 5
            DocumentTypeProfile.HEALTH_BACK -> 6
            DocumentTypeProfile.SMART_FRONT -> 7
            DocumentTypeProfile.SMART_BACK -> 8
            DocumentTypeProfile.OTHER -> 9
            DocumentTypeProfile.PROFILE_PICTURE -> 10
        }
    }

    /**
     * In the current order, each constant's id in carDocumentTypeToInt equals its position plus
     * one. The ids are written out explicitly, so reordering this enum does not change them.
     */
    enum class CarDocumentType {
        INSURANCE_FILE,
        CAR_DOCUMENT_FILE,
        CAR_RENT_FILE,
        CAR_CARD_FILE_BACK,
        CAR_CARD_FILE_FRONT,
        CAR_SMART_BACK,
        CAR_SMART_FRONT,
        TECHNICAL_INSPECTION_BACK,
        TECHNICAL_INSPECTION_FRONT,
        OTHERS
    }

    // 🔧 تابع تبدیل نوع سند خودرو به شناسه عددی
    private fun carDocumentTypeToInt(type: CarDocumentType): Int {
        // In this table the back sides take the lower id (CAR_CARD_FILE_BACK is 4 and
        // CAR_CARD_FILE_FRONT is 5), the reverse of the front-then-back order in
        // documentTypeToInt.
        return when (type) {
            CarDocumentType.INSURANCE_FILE -> 1
            CarDocumentType.CAR_DOCUMENT_FILE -> 2
            CarDocumentType.CAR_RENT_FILE -> 3
            CarDocumentType.CAR_CARD_FILE_BACK -> 4
            CarDocumentType.CAR_CARD_FILE_FRONT -> 5
            CarDocumentType.CAR_SMART_BACK -> 6
            CarDocumentType.CAR_SMART_FRONT -> 7
            CarDocumentType.TECHNICAL_INSPECTION_BACK -> 8
            CarDocumentType.TECHNICAL_INSPECTION_FRONT -> 9
            CarDocumentType.OTHERS -> 10
        }
    }
}
