/*
 * Loads a service's passengers from ShuttleRepository and republishes each UiStates emission
 * through uiState, which starts at Loading. The current filter picks which repository flow is
 * collected. setFilter changes the filter and reloads. loadPassengers replaces any earlier
 * collection job, so flows for an older filter or service stop updating the list.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ir.calvarex.calvarex_driver.activity.Repository.ShuttleRepository
import ir.calvarex.calvarex_driver.activity.Repository.UiStates

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PassengerViewModel @Inject constructor(
    private val repository: ShuttleRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<UiStates>(UiStates.Loading)
    val uiState: StateFlow<UiStates> = _uiState

    private val _filter = MutableStateFlow(PassengerFilter.ACTIVE)

    val filter: StateFlow<PassengerFilter> = _filter

    private var loadJob: Job? = null

    fun setFilter(f: PassengerFilter, serviceId: Int) {
        // Choosing the filter that is already set returns without reloading, even when serviceId
        // differs from the one last loaded.
        if (_filter.value == f) return
        _filter.value = f
        loadPassengers(serviceId)
    }
    fun loadPassengers(serviceId: Int) {
        // The earlier load is cancelled, so only the latest call writes the list.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The filter is read once when the job starts. The collection runs until the
            // repository flow completes or the job is cancelled.
            when (_filter.value) {

                PassengerFilter.ACTIVE -> {
                    repository
                        .getPassengersWithState(serviceId)
                        .collect {
                            _uiState.value = it
                        }
                }

                PassengerFilter.ALL -> {
                    repository
                        .getAllPassengersWithState(serviceId)
                        .collect {
                            _uiState.value = it
                        }
                }
            }
        }
    }
}
