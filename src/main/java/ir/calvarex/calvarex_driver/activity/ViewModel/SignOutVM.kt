/*
 * Signs the user out. It first asks the location tracking service to stop and send a final
 * location, and waits one second. It then calls the sign-out endpoint and clears stored tokens
 * only if the response succeeds. Progress and error text are exposed as state flows so the UI can
 * show a busy state and any failure message.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Utils.LocationTrackingService
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SignOutVM @Inject constructor(
    private val api: ApiService,
    private val prefManager: PreferenceManager,
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val _isSigningOut = MutableStateFlow(false)
    val isSigningOut: StateFlow<Boolean> = _isSigningOut

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * onSuccess runs inside viewModelScope after the tokens are cleared; on an HTTP error or
     * exception it is not called, and error holds the message instead.
     */
    fun signOut(onSuccess: () -> Unit) {
        viewModelScope.launch {
            _isSigningOut.value = true
            _error.value = null
            try {
                // 1. Stop location tracking and send final location
                stopLocationTrackingAndSendFinalLocation()

                // 2. Make API call to sign out
                val response = api.signOut()

                if (response.isSuccessful) {
                    // 3. Clear tokens
                    prefManager.clearTokens()

                    // 4. Call success callback
                    onSuccess()
                } else {
                    // Falls back to a fixed Persian message when there is no error body.
                    _error.value = response.errorBody()?.string() ?: "خطا در خروج"
                }
            } catch (e: Exception) {
                _error.value = e.localizedMessage ?: "خطا در ارتباط با سرور"
            } finally {
                // Runs on success, failure and exception alike, so the busy flag is reset in every
                // case.
                _isSigningOut.value = false
            }
        }
    }

    /**
     * Errors here are only logged, so failing to reach the service does not stop the sign-out
     * request.
     */
    private suspend fun stopLocationTrackingAndSendFinalLocation() {
        try {
            // Stop location tracking service
            val serviceIntent = Intent(context, LocationTrackingService::class.java)
            serviceIntent.action = "ACTION_STOP_WITH_FINAL_LOCATION"
            context.startService(serviceIntent)

            // Wait a bit for service to send final location
            delay(1000)
        } catch (e: Exception) {
            Log.e("SignOutVM", "Error stopping location tracking", e)
        }
    }

}
