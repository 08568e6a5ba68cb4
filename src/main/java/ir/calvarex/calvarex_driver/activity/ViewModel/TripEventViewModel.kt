/*
 * Loads trip event types from the repository and sends trip event reports, exposing results to the
 * UI as read-only StateFlows. Construction starts the single load, which sets loading around the
 * call and keeps the last failure message in error. Each send moves sendState to Loading, then
 * Success or Error, then back to Idle after a delay unless a newer send has started.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.calvarex.calvarex_driver.activity.Model.TripEventType
import ir.calvarex.calvarex_driver.activity.Repository.TripEventRepository
import jakarta.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TripEventViewModel @Inject constructor(
    private val repo: TripEventRepository
) : ViewModel() {

    private val _events = MutableStateFlow<List<TripEventType>>(emptyList())
    val events: StateFlow<List<TripEventType>> = _events

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    init {
        loadEvents()
    }

    /**
     * Called only from init. On failure, events keeps its previous list (empty at first), and
     * error takes the exception's message, which may be null. loading is cleared after either
     * outcome.
     */
    private fun loadEvents() {
        viewModelScope.launch {
            _loading.value = true

            val result = repo.fetchTripEvents()

            result.onSuccess {
                _events.value = it
                _error.value = null
            }

            result.onFailure {
                _error.value = it.message
            }

            _loading.value = false
        }
    }

    /**
     * Typical cycle: Idle, then Loading, then Success or Error, then Idle again.
     */
    sealed class SendState {
        object Idle : SendState()
        object Loading : SendState()
        object Success : SendState()
        data class Error(val msg: String) : SendState()
    }

    private val _sendState = MutableStateFlow<SendState>(SendState.Idle)
    val sendState: StateFlow<SendState> = _sendState

    // Counts the sends started, so a send's delayed reset can tell whether a newer one followed.
    private var sendCount = 0

    fun sendEvent(
        eventTypeId: Int,
        description: String,
        latitude: Double,
        longitude: Double
    ) {
        viewModelScope.launch {
            // The send number is taken before the repository call. For example, with sends 1 and
            // 2, send 1's reset sees a count of 2 and leaves send 2's state alone.
            val thisSend = ++sendCount
            _sendState.value = SendState.Loading

            val result = repo.sendTripEvent(
                eventTypeId,
                description,
                latitude,
                longitude
            )

            if (result.isSuccess) {
                _sendState.value = SendState.Success
            }

            if (result.isFailure) {
                // The failure's exception is dropped, and the UI gets only this fixed message.
                _sendState.value = SendState.Error("ارسال گزارش با خطا مواجه شد")
            }

            // reset after delay
            delay(1500)
            // Success or Error holds for 1.5 s before this, then Idle lets the next send start
            // clean. A send started meanwhile keeps its own state.
            if (thisSend == sendCount) _sendState.value = SendState.Idle
        }
    }

}
