/*
 * Loads the driver sign-up rules as an HTML string from ApiService. The content, a loading flag
 * and an error message are exposed as three separate StateFlows. Loading runs once when the
 * ViewModel is created, and fetchRules can be called again to retry.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class RulesViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    private val _htmlState = MutableStateFlow<String?>(null)
    val htmlState: StateFlow<String?> = _htmlState

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    init {
        fetchRules()
    }

    fun fetchRules() {
        viewModelScope.launch {
            _loading.value = true
            // The old error is cleared before the request so a retry does not show a stale
            // message. The previous HTML is kept until new content arrives.
            _error.value = null
            withContext(Dispatchers.IO) {
                try {
                    val resp = api.getDriverSignUpRules()
                    if (resp.isSuccessful) {
                        // A successful response with a null body sets the HTML back to null
                        // without setting any error.
                        _htmlState.value = resp.body()
                    } else {
                        _error.value = "خطا در دریافت قوانین: ${resp.code()}"
                    }
                } catch (e: IOException) {
                    _error.value = "لطفاً اینترنت خود را متصل کنید"
                } catch (e: Exception) {
                    _error.value = e.localizedMessage.takeUnless { it.isNullOrBlank() } ?: "خطا در ارتباط با سرور"
                } finally {
                    _loading.value = false
                }
            }
        }
    }
}
