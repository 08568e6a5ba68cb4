/*
 * Drives OTP confirmation: logging in with a mobile number and code, and a two-minute countdown
 * that gates resending the code. loginWithOtp moves uiState from Loading to Success or Error. It
 * saves tokens and user info through PreferenceManager before reporting success. The countdown
 * starts when the view model is created and restarts after each successful resend. canResendOtp
 * becomes true only when the countdown reaches zero.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.calvarex.calvarex_driver.activity.UseCase.OtpLoginUseCase
import ir.calvarex.calvarex_driver.activity.UseCase.SendSmsOtpUseCase
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ConfirmOtpLoginVM @Inject constructor(
    private val otpLoginUseCase: OtpLoginUseCase,
    private val sendSmsOtpUseCase: SendSmsOtpUseCase,
    private val prefManager: PreferenceManager
) : ViewModel() {

    private val _uiState = MutableStateFlow<ValidationUiState>(ValidationUiState.Idle)
    val uiState: StateFlow<ValidationUiState> = _uiState.asStateFlow()

    private val _smsOtpCode = MutableStateFlow("")
    val smsOtpCode: StateFlow<String> = _smsOtpCode.asStateFlow()

    // SMS OTP Resend timer
    private val _canResendOtp = MutableStateFlow(false)
    val canResendOtp: StateFlow<Boolean> = _canResendOtp.asStateFlow()

    private val _otpResendTimeRemaining = MutableStateFlow(120) // 2 دقیقه
    val otpResendTimeRemaining: StateFlow<Int> = _otpResendTimeRemaining.asStateFlow()

    /**
     * Keeps the running countdown so that a restart or onCleared can cancel it, leaving at most
     * one countdown running.
     */
    private var countDownJob: Job? = null

    init {
        startResendTimer()
    }

    fun loginWithOtp(mobile: String, otp: String) {
        viewModelScope.launch {
            _uiState.value = ValidationUiState.Loading
            try {
                val response = otpLoginUseCase(mobile, otp)
                // Both writes happen before Success is emitted, so a screen reacting to Success
                // finds the tokens and user info already stored.
                prefManager.saveTokens(
                    response.dataToken.token,
                    response.dataToken.refreshToken,
                    "OTP"
                )
                prefManager.saveUserInfo(
                    response.phoneNumber,
                    response.fullName
                )
                _uiState.value = ValidationUiState.Success(response)
            } catch (e: Exception) {
                // Any exception from the use case or from the preference writes ends here. A
                // missing message becomes an empty error text.
                _uiState.value = ValidationUiState.Error(e.message ?: "")
            }
        }
    }

    fun resetState() {
        _uiState.value = ValidationUiState.Idle
    }

    private fun startResendTimer() {
        // Without this cancel, two loops could decrement the same counter and make the wait
        // roughly half as long.
        countDownJob?.cancel()
        countDownJob = viewModelScope.launch {
            _canResendOtp.value = false
            _otpResendTimeRemaining.value = 120

            // Starting at 120 with one-second steps, the loop runs 120 times, about two minutes,
            // before resend is allowed.
            while (_otpResendTimeRemaining.value > 0) {
                delay(1000)
                _otpResendTimeRemaining.value -= 1
            }

            _canResendOtp.value = true
        }
    }

    fun resendOtp(phoneNumber: String) {
        viewModelScope.launch {
            try {
                val response = sendSmsOtpUseCase(phoneNumber)
                // On a failed send, the countdown is left as it was, and only uiState reports the
                // error.
                if (response.success) {
                    startResendTimer() // فقط تایمر شروع شه
                } else {
                    _uiState.value = ValidationUiState.Error(response.message)
                }
            } catch (e: Exception) {
                // The fixed fallback text is used when the exception carries no message.
                _uiState.value = ValidationUiState.Error(e.message ?: "خطا در ارسال مجدد کد")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        countDownJob?.cancel()
    }
}
