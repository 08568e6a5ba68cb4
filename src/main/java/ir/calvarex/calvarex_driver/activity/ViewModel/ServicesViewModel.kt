/*
 * Exposes shuttle services from ShuttleRepository as a StateFlow of TypedUiStates that starts at
 * Loading and begins loading once on creation.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.calvarex.calvarex_driver.activity.Model.ShuttleService
import ir.calvarex.calvarex_driver.activity.Repository.ShuttleRepository
import ir.calvarex.calvarex_driver.activity.Repository.TypedUiStates
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ServicesViewModel @Inject constructor(
    private val repository: ShuttleRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<TypedUiStates<ShuttleService>>(TypedUiStates.Loading)
    val uiState: StateFlow<TypedUiStates<ShuttleService>> = _uiState

    init {
        loadServices()
    }

    /**
     * Each call starts a new collection of the repository flow and copies every emitted state into
     * uiState. Earlier collections are not cancelled, so repeated calls leave several collectors
     * writing to the same state.
     */
    fun loadServices() {
        viewModelScope.launch {
            // استفاده از Flow به صورت زنده رسیدگی به خطا و داده‌ها
            repository.getServicesWithState().collect { uiState ->
                _uiState.value = uiState
            }
        }
    }
}
