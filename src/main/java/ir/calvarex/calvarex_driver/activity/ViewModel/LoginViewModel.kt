/*
 * Sends a one-time code request for a phone number and exposes the result as a StateFlow of
 * LoginUiState for the screen to observe. sendOtp sets Loading, then calls the repository. On a
 * successful response it saves the phone number and emits SmsSent. An unsuccessful response
 * becomes AccountStateError or Error, and a thrown exception becomes a fixed error message.
 * resetState puts the flow back to Idle.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ir.calvarex.calvarex_driver.activity.Repository.AuthRepository
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val preferenceManager: PreferenceManager
) : ViewModel() {

    // State management
    sealed class LoginUiState {
        object Idle : LoginUiState()
        object Loading : LoginUiState()
        data class SmsSent(val message: String) : LoginUiState()
        data class Error(val error: String) : LoginUiState()
        data class AccountStateError(val accountState: Int) : LoginUiState()
    }

    val _uiState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    fun sendOtp(phoneNumber: String) {
        viewModelScope.launch {
            _uiState.value = LoginUiState.Loading

            runCatching {
                repository.sendSmsOtp(phoneNumber)
            }.onSuccess { response ->
                if (response.success) {
                    // The number is saved only on success and before SmsSent is emitted, so an
                    // observer reacting to SmsSent can already read it.
                    preferenceManager.savePhoneNumber(phoneNumber)
                    _uiState.value = LoginUiState.SmsSent(response.message)
                } else {
                    // Check for account state error in message
                    if (response.message.startsWith("accountState:")) {
                        // The text after the first colon is parsed. For example, "accountState:3"
                        // yields 3, while "accountState:" or "accountState:x" fall back to 0.
                        val accountState =
                            response.message.substringAfter(":").toIntOrNull() ?: 0
                        _uiState.value =
                            LoginUiState.AccountStateError(accountState)
                    } else {
                        _uiState.value =
                            LoginUiState.Error(response.message)
                    }
                }
            }.onFailure {
                // Any exception thrown by sendSmsOtp maps to this one message, whatever its cause.
                _uiState.value =
                    LoginUiState.Error("خطا در ارتباط با سرور")
            }

        }

    }

    fun resetState() {
        _uiState.value = LoginUiState.Idle
    }

}
