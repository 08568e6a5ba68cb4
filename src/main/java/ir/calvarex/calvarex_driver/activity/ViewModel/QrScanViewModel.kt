/*
 * Turns a scanned QR payload into a login. The payload and the device's Android ID go through
 * QrCodeLoginUseCase, and on success the returned tokens and user info are written to
 * PreferenceManager. Progress is reported through a StateFlow of UiState that starts at Idle,
 * moves to Loading on each scan and ends in Success or Error.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.calvarex.calvarex_driver.activity.UseCase.QrCodeLoginUseCase
import ir.calvarex.calvarex_driver.activity.Utils.AndroidIdProvider
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class QrScanViewModel @Inject constructor(
    private val loginUseCase: QrCodeLoginUseCase,
    private val prefManager: PreferenceManager,
    private val androidIdProvider: AndroidIdProvider

) : ViewModel() {

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        data class Success(val msg: String) : UiState()
        data class Error(val err: String) : UiState()
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState = _uiState.asStateFlow()

    /**
     * Each non-null call launches its own coroutine, so two scans in a row run two independent
     * logins, and whichever writes last sets the final state.
     */
    fun onCodeScanned(qrContents: String?) {
        // A null scan result is ignored and leaves the current state unchanged.
        if (qrContents == null) return

        viewModelScope.launch {
            _uiState.value = UiState.Loading

            val androidId = androidIdProvider.getAndroidId()

            // A network failure becomes an Error state instead of escaping the coroutine.
            val response = try {
                loginUseCase.invoke(qrContents, androidId)
            } catch (e: Exception) {
                _uiState.value = UiState.Error(e.message ?: "خطای شبکه")
                return@launch
            }
            // Any non-2xx response becomes Error carrying the HTTP status code, so a 401 gives a
            // message ending in 401.
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    val token = body.dataToken.token
                    val refresh = body.dataToken.refreshToken
                    // The stored login type is always "OTP" after a QR login.
                    val loginType = "OTP"
                    // Tokens are saved before user info. A missing phone number or name is stored
                    // as empty text.
                    prefManager.saveTokens(token, refresh, loginType)
                    prefManager.saveUserInfo(body.phoneNumber.orEmpty(), body.fullName.orEmpty())
                    // The welcome text uses the same empty fallback, so a missing name still gives
                    // Success with only the greeting.
                    _uiState.value = UiState.Success("خوش\u200cآمدید ${body.fullName.orEmpty()}")
                } else {
                    _uiState.value = UiState.Error("پاسخ سرور خالی بود")
                }
            } else {
                _uiState.value = UiState.Error("خطا ${response.code()}")
            }
        }
    }
}
