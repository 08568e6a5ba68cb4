/*
 * Decides where the splash screen leads by exchanging the stored access and refresh tokens for a
 * new pair. The same suspend routine runs once when the view model is created and again on each
 * retry, each time in viewModelScope. Each attempt clears both navigation flows to null, raises
 * the loading flag, calls the API, and saves the returned tokens. It then sets the navigation
 * flags to definite true or false values, and lowers loading at the end.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.calvarex.calvarex_driver.activity.Model.GenerateJwtRequest
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val prefManager: PreferenceManager,
    private val apiService: ApiService,
    private val deviceInfo: DeviceInfoProvider
) : ViewModel() {

    /**
     * Null means no decision yet; a finished attempt always leaves both flags non-null.
     */
    private val _shouldNavigateToHome = MutableStateFlow<Boolean?>(null)
    private val _shouldNavigateToCompleteProfile = MutableStateFlow<Boolean?>(null)
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    val shouldNavigateToHome: StateFlow<Boolean?> = _shouldNavigateToHome
    val shouldNavigateToCompleteProfile: StateFlow<Boolean?> = _shouldNavigateToCompleteProfile

    init {
        viewModelScope.launch {
            attemptGenerateJwt()
        }
    }

    fun retryGenerateJwt() {
        viewModelScope.launch {
            attemptGenerateJwt()
        }
    }

    private suspend fun attemptGenerateJwt() {
        // Clearing to null first lets observers tell a new result from the previous attempt's.
        _shouldNavigateToHome.value = null
        _shouldNavigateToCompleteProfile.value = null
        _isLoading.value = true
        try {
            // A missing token becomes an empty string, so either one missing skips the network
            // call.
            val accessToken = prefManager.getAccessTokenBlocking() ?: ""
            val refreshToken = prefManager.getRefreshTokenBlocking() ?: ""

            if (accessToken.isNotEmpty() && refreshToken.isNotEmpty()) {
                val generateJwtRequest = GenerateJwtRequest(
                    token = accessToken,
                    refreshToken = refreshToken,
                    deviceIdentifier = deviceInfo.generateFreshUUID()
                )

                val response = apiService.generateNewJwtToken(generateJwtRequest)
                // The response carries no login type, so the stored one is passed back to
                // saveTokens to keep it.
                val loginType = prefManager.getLoginTypeBlocking() ?: ""

                prefManager.saveTokens(response.authenticationResponse.token, response.authenticationResponse.refreshToken, loginType)
                prefManager.saveRedirectToCompleteProfile(response.redirectToCompeleteProfile)

                // The complete-profile redirect wins over the account state.
                if (response.redirectToCompeleteProfile) {
                    _shouldNavigateToCompleteProfile.value = true
                    _shouldNavigateToHome.value = false
                } else {
                    _shouldNavigateToCompleteProfile.value = false
                    // Home is chosen only when accountState is exactly 1; for example, 0 leaves
                    // both flags false.
                    _shouldNavigateToHome.value = response.accountState == 1
                }

            } else {
                _shouldNavigateToHome.value = false
                _shouldNavigateToCompleteProfile.value = false
            }
        } catch (e: Exception) {
            // Any failure, including network errors, ends the same way as having no tokens.
            _shouldNavigateToHome.value = false
            _shouldNavigateToCompleteProfile.value = false
        } finally {
            // In finally, so loading clears on success, on empty tokens and on exceptions alike.
            _isLoading.value = false
        }
    }
}
