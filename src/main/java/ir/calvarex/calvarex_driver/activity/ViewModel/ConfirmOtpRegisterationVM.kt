/*
 * Runs the OTP confirmation step of driver registration. registerWithOtp sends the mobile number
 * and code through the use case, stores the returned tokens and requirement flags, then emits one
 * navigation target chosen from the redirect and accountState route arguments. Progress and
 * failures are published through uiState. A 120-second countdown, started at creation and
 * restarted after each successful resend, drives canResendOtp and the remaining-seconds value.
 * resendOtp repeats the first sign-up call with a fresh session UUID, and all work runs in
 * viewModelScope.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.calvarex.calvarex_driver.activity.Model.SignUpFirstStepRequest
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Screen
import ir.calvarex.calvarex_driver.activity.UseCase.OtpRegisterUseCase
import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ConfirmOtpRegisterationVM @Inject constructor(
    private val otpRegisterUseCase: OtpRegisterUseCase,
    savedStateHandle: SavedStateHandle, // Hilt automatically provides this
    private val prefManager: PreferenceManager,
    private val deviceInfo: DeviceInfoProvider,
    private val api: ApiService // For resend OTP
) : ViewModel() {
    private val _uiState = MutableStateFlow<RegisterValidationUiState>(RegisterValidationUiState.Idle)
    val uiState: StateFlow<RegisterValidationUiState> = _uiState

    // Use SharedFlow for one-time events like navigation
    private val _navigateTo = MutableSharedFlow<Screen>()
    /**
     * With no replay, a target emitted while nothing is collecting is dropped instead of being
     * kept for a later collector. With a collector attached, emit suspends until the target is
     * delivered.
     */
    val navigateTo: SharedFlow<Screen> = _navigateTo

    // Timer for resend OTP button
    private val _canResendOtp = MutableStateFlow(false)
    val canResendOtp = _canResendOtp.asStateFlow()
    // State for remaining time
    private val _otpResendTimeRemaining = MutableStateFlow(120) // seconds
    val otpResendTimeRemaining = _otpResendTimeRemaining.asStateFlow()


    private var countDownJob: Job? = null // To manage the timer coroutine

    // Get arguments passed via the navigation route
    private val redirect : Boolean = savedStateHandle.get<Boolean>("redirect")!!
    /**
     * Both arguments are read with !!, so creating this ViewModel throws if the navigation route
     * does not supply either of them.
     */
    private val accountState: Int = savedStateHandle.get<Int>("accountState")!!
    /**
     * Starting the countdown here keeps resend disabled for the first 120 seconds after the screen
     * opens.
     */
    init { startResendTimer() }
    fun registerWithOtp(mobile: String, otp: String) {
        viewModelScope.launch {
            _uiState.value = RegisterValidationUiState.Loading
            try {
                // Anything thrown here or by the preference writes below skips navigation and ends
                // in the Error state, using the exception message or an empty string when it has
                // none.
                val response = otpRegisterUseCase(mobile, otp) // This is your final registration step

                // Save tokens
                prefManager.saveTokens(
                    response.dataToken.token,
                    response.dataToken.refreshToken,
                    "OTP"
                )
                // Save flags from response
                prefManager.saveBool("isDriverHasCar", response.isDriverHasCar)
                prefManager.saveBool("isCarInfoRequired", response.isCarInfoRequired)
                prefManager.saveBool("isDriverFreeTimeRequired", response.isDriverFreeTimeRequired)
                prefManager.saveBool("isAuxiliaryDriversRequired", response.isAuxiliaryDriversRequired)

                // Navigate based on the redirect flag and account state
               if( redirect) {
                   // When redirect is true, accountState is ignored entirely.
                   _navigateTo.emit(Screen.HomeScreen)


               }else{
                   // For example, -3 and -8 both lead to the assistant-driver step. -7 and any
                   // unlisted value, such as 0 or -2, fall through to the documents step.
                   when (accountState) {

                       -5 -> {
                           _navigateTo.emit(Screen.RegisterStep3_Car) // Page 3 (Car)
                       }

                       -4 -> {
                           _navigateTo.emit(Screen.RegisterStep4_FreeDateTime) // Page 4 (Schedule)
                       }
                       -3 -> {

                           _navigateTo.emit(Screen.RegisterScreenStep5_DriverAssistant)
                       }
                       -1 -> {

                           _navigateTo.emit(Screen.SuccessScreen)
                       }

                       -8 -> {
                           _navigateTo.emit(Screen.RegisterScreenStep5_DriverAssistant) // Page 5 (Aux Drivers)
                       }

                       -7 -> {
                           _navigateTo.emit(Screen.RegisterStep2_Docs) // Page 2 (Docs)
                       }
                       else -> {
                           _navigateTo.emit(Screen.RegisterStep2_Docs) // Default to first registration step
                       }
                   }

               }

                // Success is set only after the navigation emit returns, so a collecting screen
                // receives its target before the state changes.
                _uiState.value = RegisterValidationUiState.Success(response) // Update UI state

            } catch (e: Exception) {
                _uiState.value = RegisterValidationUiState.Error(e.message ?: "")
            }
        }
    }

    // Reset state from Error/Success to Idle
    fun resetState() {
        _uiState.value = RegisterValidationUiState.Idle
    }
    fun resendOtp(mobile : String,firstName : String , lastName : String, nationalCode: String) {
        viewModelScope.launch {
            _uiState.value = RegisterValidationUiState.Loading
            try {
                // A new UUID is generated on every resend, so each repeated sign-up request
                // carries a different device identifier.
                val uuid: String = deviceInfo.generateNewSessionUUID()
                val deviceType = deviceInfo.deviceType
                val resendRequest = SignUpFirstStepRequest(
                    firstName= firstName , lastName = lastName  , nationalCode = nationalCode , mobile = mobile , deviceIdentifier = uuid
                   , deviceType = deviceType
                )
                // For a non-2xx response, the error body text becomes the message, or a fixed
                // fallback string when there is no body. Only a successful response restarts the
                // timer, so after a failure canResendOtp keeps its current value.
                val response = api.signUpFirstStep(resendRequest) // Call the signup endpoint again
                if (response.isSuccessful) {
                    startResendTimer() // Restart the cooldown timer
                    _uiState.value = RegisterValidationUiState.Idle // Reset to Idle
                } else {
                    // Handle error (e.g., show a specific message)
                    val errorMsg = response.errorBody()?.string() ?: "خطا در ارسال مجدد کد"
                    _uiState.value = RegisterValidationUiState.Error(errorMsg)
                }
            } catch (e: Exception) {
                _uiState.value = RegisterValidationUiState.Error(e.localizedMessage ?: "خطا در ارتباط با سرور")
            }
        }
    }

    private fun startResendTimer() {
        // Cancelling first keeps two loops from decrementing the same counter. A resend therefore
        // resets the value to 120 even if it had already reached 0.
        countDownJob?.cancel() // Cancel previous timer if running
        countDownJob = viewModelScope.launch {
            _canResendOtp.value = false
            _otpResendTimeRemaining.value = 120 // Reset remaining time

            // The counter steps down once per second from 120 to 0, so canResendOtp turns true
            // about two minutes after the timer starts. If the job is cancelled during a delay,
            // the flag stays false.
            while (_otpResendTimeRemaining.value > 0) {
                delay(1000L) // Wait for 1 second
                _otpResendTimeRemaining.value = _otpResendTimeRemaining.value - 1 // Decrement remaining time
            }
            _canResendOtp.value = true // Enable button when timer finishes
        }
    }

    // Cancel timer when ViewModel is cleared
    override fun onCleared() {
        super.onCleared()
        // This stops any running countdown when the ViewModel is discarded.
        countDownJob?.cancel()
    }}
