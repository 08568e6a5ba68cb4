/*
 * Holds the input, error and result state for a multi-step driver sign-up and makes the server
 * call for each step. The first step uses Compose state: it validates name, national code and
 * mobile locally, posts them, saves them to preferences on success and copies per-field server
 * errors into the matching error states. The vehicle, fourth and final steps publish their outcome
 * through StateFlows as a Result or a FinalStepState. Free-time slots are edited per day in
 * daySlots by replacing the whole map on each change. The fourth step turns the selected days and
 * their slots into request items and fails on the first incomplete entry.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.calvarex.calvarex_driver.activity.Model.DriverFreeTime
import ir.calvarex.calvarex_driver.activity.Model.FreeSlot
import ir.calvarex.calvarex_driver.activity.Model.SignUpFirstStepRequest
import ir.calvarex.calvarex_driver.activity.Model.SignUpForthStepRequest
import ir.calvarex.calvarex_driver.activity.Model.SignUpThirdStepRequest
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RegistrationViewModels @Inject constructor(
    private val api: ApiService,
    private val prefManager: PreferenceManager,
    private val deviceInfo: DeviceInfoProvider
) : ViewModel() {

    // States input
    val firstName = mutableStateOf("")
    val lastName = mutableStateOf("")
    val nationalCode = mutableStateOf("")
    val phoneNumber = mutableStateOf("")

    // Errors
    private val _firstNameError = mutableStateOf<String?>(null)
    /**
     * Each error is exposed as a read-only State over a private mutable one, so only this class
     * can set or clear messages.
     */
    val firstNameError: State<String?> = _firstNameError
    private val _lastNameError = mutableStateOf<String?>(null)
    val lastNameError: State<String?> = _lastNameError
    private val _nationalCodeError = mutableStateOf<String?>(null)
    val nationalCodeError: State<String?> = _nationalCodeError
    private val _phoneError = mutableStateOf<String?>(null)
    val phoneError: State<String?> = _phoneError
    /**
     * General message for the first step, shown alongside or instead of the field errors.
     */
    private val _error = mutableStateOf<String?>(null)
    val error: State<String?> = _error

    // UI State
    val isLoading = mutableStateOf(false)
    /**
     * Stays null until a successful first-step response with a body arrives, then takes that
     * body's values.
     */
    val redirectToMainPanel = mutableStateOf<Boolean?>(null)
    val accountState = mutableStateOf<Int?>(null)

    /**
     * Shape Gson parses a failed first-step error body into: an optional overall message plus
     * messages grouped by field name, of which only the first per field is shown.
     */
    data class FieldErrors(val message: String?, val errors: Map<String, List<String>>?)

    /**
     * Resets all five error states so messages from an earlier attempt do not stay on screen;
     * submitFirstStep calls it before validating.
     */
    fun clearErrors() {
        _firstNameError.value = null
        _lastNameError.value = null
        _nationalCodeError.value = null
        _phoneError.value = null
        _error.value = null
    }

    fun submitFirstStep() {
        clearErrors()
        // Every check runs and only sets this flag, so all invalid fields show their messages
        // together instead of stopping at the first.
        var hasError = false

        // Validation
        if (firstName.value.isBlank()) { _firstNameError.value = "لطفا نام خود را وارد کنید"; hasError = true }
        if (lastName.value.isBlank()) { _lastNameError.value = "لطفا نام خانوادگی خود را وارد کنید"; hasError = true }
        // Blank is checked first and length only otherwise; for example "12345" is not blank but
        // has length 5, so it gets the 10-digit message. Only the length is checked, not whether
        // the characters are digits.
        if (nationalCode.value.isBlank()) { _nationalCodeError.value = "لطفا کد ملی خود را وارد کنید"; hasError = true }
        else if (nationalCode.value.length != 10) { _nationalCodeError.value = "کد ملی را بصورت صحیح و 10 رقمی وارد کنید"; hasError = true }
        // Same pattern as the national code, with 11 characters required.
        if (phoneNumber.value.isBlank()) { _phoneError.value = "لطفا شماره موبایل خود را وارد کنید"; hasError = true }
        else if (phoneNumber.value.length != 11) { _phoneError.value = "شماره موبایل را بصورت صحیح و 11 رقمی وارد کنید"; hasError = true }

        // Returns before launching, so no request is made and isLoading is never set.
        if (hasError) return

        viewModelScope.launch {
            // Set inside the coroutine, and the finally block clears it after success, error
            // response or exception alike.
            isLoading.value = true
            try {
                // The device identifier comes from generateNewSessionUUID, called once per submit
                // attempt.
                val request = SignUpFirstStepRequest(
                    firstName = firstName.value,
                    lastName = lastName.value,
                    nationalCode = nationalCode.value,
                    mobile = phoneNumber.value,
                    deviceIdentifier = deviceInfo.generateNewSessionUUID(),
                    deviceType = deviceInfo.deviceType
                )

                val response = api.signUpFirstStep(request)
                if (response.isSuccessful) {
                    val firstStepResponse = response.body()
                    // With a null body nothing is saved, and redirectToMainPanel and accountState
                    // keep their previous values.
                    firstStepResponse?.let {
                        // Inputs are stored under signup_ keys only after the server has accepted
                        // them.
                        prefManager.saveString("signup_firstName", firstName.value)
                        prefManager.saveString("signup_lastName", lastName.value)
                        prefManager.saveString("signup_nationalCode", nationalCode.value)
                        prefManager.saveString("signup_mobile", phoneNumber.value)
                        redirectToMainPanel.value = it.redirectToMainPanel
                        accountState.value = it.accountState
                    }
                } else {
                    val errorBody = response.errorBody()?.string()
                    // A missing body gives null here; a body Gson cannot parse throws, and the
                    // catch below reports it.
                    val errorResponse = errorBody?.let { Gson().fromJson(it, FieldErrors::class.java) }
                    if (errorResponse != null) {
                        val errors = errorResponse.errors
                        if (errors != null) {
                            // A field with no entry in the map gets null, so it shows no error
                            // even if it was invalid.
                            _firstNameError.value = errors["firstName"]?.firstOrNull()
                            _lastNameError.value = errors["lastName"]?.firstOrNull()
                            _nationalCodeError.value = errors["nationalCode"]?.firstOrNull()
                            _phoneError.value = errors["mobile"]?.firstOrNull()
                        }
                        // Falls back to the HTTP reason text from response.message() when the body
                        // has no message.
                        _error.value = errorResponse.message ?: response.message()
                    } else {
                        _error.value = response.message()
                    }
                }
            } catch (e: Exception) {
                // Catches network failures and parse errors; uses a fixed Persian message when the
                // exception has no localized text.
                _error.value = e.localizedMessage ?: "خطای نامشخص رخ داد"
            } finally {
                isLoading.value = false
            }
        }
    }

    /**
     * Vehicle choices made in the UI; the ids stay null until a choice is made.
     */
    val vehicleBrandId = MutableStateFlow<Int?>(null)
    val carTypeId = MutableStateFlow<Int?>(null)
    val carColorId = MutableStateFlow<Int?>(null)
    val carModelYear = MutableStateFlow<String>("")
    val vehicleBrandName = MutableStateFlow("")
    val carTypeName = MutableStateFlow("")
    val carColorName = MutableStateFlow("")
    val licensePlateFirstNumber = MutableStateFlow("")
    val licensePlateLetter = MutableStateFlow("")
    val licensePlateSecondNumber = MutableStateFlow("")
    val licensePlateRegionNumber = MutableStateFlow("")

    /**
     * Null means the step has not finished yet; otherwise it holds success or the failure cause.
     */
    private val _thirdStepState = MutableStateFlow<Result<Unit>?>(null)
    val thirdStepState: StateFlow<Result<Unit>?> = _thirdStepState

    fun submitThirdStep(
        vehicleBrandId: Int,
        carTypeId: Int,
        carColorId: Int,
        carModelYear: Int,
        pelakFirstSegment: String,
        pelakSecondSegment: String,
        pelakThirdSegment: String,
        pelakFourthSegment: String
    ) {
        viewModelScope.launch {
            try {
                // The arguments are positional, so their order must match the
                // SignUpThirdStepRequest constructor.
                val response = api.signUpThirdStep(
                    SignUpThirdStepRequest(
                        vehicleBrandId,
                        carTypeId,
                        carColorId,
                        carModelYear,
                        pelakFirstSegment,
                        pelakSecondSegment,
                        pelakThirdSegment,
                        pelakFourthSegment
                    )
                )
                if (response.isSuccessful) {
                    _thirdStepState.value =
                        Result.success(Unit)
                } else {
                    // The failure carries only the HTTP status code, such as "Error: 422".
                    _thirdStepState.value =
                        Result.failure(Exception("Error: ${response.code()}"))
                }
            } catch (e: Exception) {
                _thirdStepState.value = Result.failure(e)
            }
        }
    }

    /**
     * Selected day names; they must match the keys used in daySlots exactly, since submitForthStep
     * looks slots up by these strings.
     */
    val freeDays = MutableStateFlow<List<String>>(emptyList())

    // Time slots entered for each selected day, keyed by day name
    val daySlots = MutableStateFlow<Map<String, List<FreeSlot>>>(emptyMap())

    /**
     * Copies the map and assigns a new one, so StateFlow emits because the new value differs from
     * the old; the new FreeSlot uses its default values.
     */
    fun addSlot(day: String) {
        val newMap = daySlots.value.toMutableMap()
        val currentList = newMap[day] ?: emptyList()
        newMap[day] = currentList + FreeSlot()
        daySlots.value = newMap
    }

    /**
     * An out-of-range index or an unknown day leaves the data unchanged, and assigning an equal
     * map causes no new emission.
     */
    fun removeSlot(day: String, index: Int) {
        val newMap = daySlots.value.toMutableMap()
        val currentList = newMap[day]?.toMutableList() ?: mutableListOf()
        if (index in currentList.indices) {
            currentList.removeAt(index)
            newMap[day] = currentList
        }
        daySlots.value = newMap
    }

    /**
     * The day must already have a slot at this index; a missing day gives an empty list, and
     * currentList[index] then throws IndexOutOfBoundsException.
     */
    fun updateDayStartTime(day: String, index: Int, time: String) {
        val newMap = daySlots.value.toMutableMap()
        val currentList = newMap[day]?.toMutableList() ?: mutableListOf()
        val currentSlot = currentList[index]
        currentList[index] = currentSlot.copy(startTime = time)
        newMap[day] = currentList
        daySlots.value = newMap
    }

    fun updateDayEndTime(day: String, index: Int, time: String) {
        val newMap = daySlots.value.toMutableMap()
        val currentList = newMap[day]?.toMutableList() ?: mutableListOf()
        val currentSlot = currentList[index]
        currentList[index] = currentSlot.copy(endTime = time)
        newMap[day] = currentList
        daySlots.value = newMap
    }

    /**
     * Null coordinates are allowed here and clear the location, but submitForthStep rejects a slot
     * with either one null.
     */
    fun updateDayLocation(day: String, index: Int, lat: Double?, lon: Double?) {
        val newMap = daySlots.value.toMutableMap()
        val currentList = newMap[day]?.toMutableList() ?: mutableListOf()
        val currentSlot = currentList[index]
        currentList[index] = currentSlot.copy(latitude = lat, longitude = lon)
        newMap[day] = currentList
        daySlots.value = newMap
    }

    /**
     * Result of the fourth step: null before any attempt, then success or the first error met.
     */
    private val _forthStepState = MutableStateFlow<Result<Unit>?>(null)
    val forthStepState: StateFlow<Result<Unit>?> = _forthStepState


    // Collects the slots of the selected days from daySlots and sends them to the server
    fun submitForthStep(model: Int) {
        // Days are processed in freeDays order. The six day names listed map to 1 through 6, and
        // any other string maps to 7.
        viewModelScope.launch {
            try {
                // This check throws inside the try, so its message reaches forthStepState as a
                // failure and is not thrown to the caller.
                if (freeDays.value.isEmpty()) {
                    throw IllegalArgumentException("لطفا حداقل یک روز را انتخاب کنید")
                }

                // ✅ جمع‌آوری تمام اسلات‌های روزهای انتخاب‌شده
                val finalList = freeDays.value.flatMap { dayName ->
                    // ↵ تبدیل اسم روز فارسی به عدد
                    val dayId = when (dayName) {
                        "شنبه" -> 1
                        "یکشنبه" -> 2
                        "دوشنبه" -> 3
                        "سه\u200cشنبه" -> 4
                        "چهارشنبه" -> 5
                        "پنج\u200cشنبه" -> 6
                        else -> 7
                    }

                    // ↵ اسلات‌های مربوط به این روز را دریافت کن
                    val slots = daySlots.value[dayName] ?: emptyList()
                    // A selected day with no slots fails the whole submission; flatMap stops at
                    // the first throw, so no request is sent.
                    if (slots.isEmpty()) {
                        throw IllegalArgumentException("برای $dayName لطفا یک بازه زمانی اضافه کنید")
                    }
                    // Each slot becomes a DriverFreeTime. Times of exactly 5 characters get
                    // seconds appended: "08:30" becomes "08:30:00", while "08:30:00" passes
                    // through unchanged.
                    slots.map { slot ->
                        // ↵ بررسی کامل بودن اطلاعات اسلات
                        if (slot.startTime.isNullOrBlank()) {
                            throw IllegalArgumentException("برای $dayName زمان شروع را انتخاب کنید")
                        }
                        if (slot.endTime.isNullOrBlank()) {
                            throw IllegalArgumentException("برای $dayName زمان پایان را انتخاب کنید")
                        }
                        // Both coordinates must be set; a slot with only one of them fails.
                        if (slot.latitude == null || slot.longitude == null) {
                            throw IllegalArgumentException("برای $dayName موقعیت مکانی را انتخاب کنید")
                        }

                        // ↵ زمان‌های HH:mm با ثانیه (:00) تکمیل می‌شوند
                        DriverFreeTime(
                            dayOfWeek = dayId,
                            startTime = if (slot.startTime.length == 5) "${slot.startTime}:00" else slot.startTime,
                            endTime = if (slot.endTime.length == 5) "${slot.endTime}:00" else slot.endTime,
                            latitude = slot.latitude,
                            longitude = slot.longitude
                        )
                    }
                }

                // The model value is sent as given, with the flattened slots of all selected days.
                val requestBody = SignUpForthStepRequest(
                    model = model,
                    driverFreeTime = finalList
                )

                // ✅ ارسال درخواست به سرور
                val response = api.signUpForthStep(requestBody)
                if (response.isSuccessful) {
                    _forthStepState.value = Result.success(Unit)
                } else {
                    // A non-success status is thrown and then caught below, so it ends up as a
                    // failure that includes the status code.
                    throw Exception("خطا در ارسال به سرور: کد وضعیت ${response.code()}")
                }
            } catch (e: Exception) {
                // Validation errors and network failures both land here and carry their own
                // messages.
                _forthStepState.value = Result.failure(e)
            }
        }
    }
    val forthStepModel = MutableStateFlow("")

    // final step state
    private val _finalStepState = MutableStateFlow<FinalStepState>(FinalStepState.Idle)
    /**
     * Read-only view; only this class moves the final step between Idle, Loading, Success and
     * Error.
     */
    val finalStepState: StateFlow<FinalStepState> = _finalStepState.asStateFlow()

    /**
     * The expression body returns the Job from launch. Each call sets Loading first, even if an
     * earlier call is still running.
     */
    fun submitFinalStep() = viewModelScope.launch {
        _finalStepState.value = FinalStepState.Loading
        try {
            val response = api.signUpFinalStep()
            if (response.isSuccessful) {
                _finalStepState.value = FinalStepState.Success
            } else {
                _finalStepState.value = FinalStepState.Error("خطای سرور: ${response.code()}")
            }
        } catch (e: Exception) {
            // Uses toString() when the exception has no localized message, so the error text is
            // never null.
            _finalStepState.value = FinalStepState.Error(e.localizedMessage ?: e.toString())
        }
    }
}
