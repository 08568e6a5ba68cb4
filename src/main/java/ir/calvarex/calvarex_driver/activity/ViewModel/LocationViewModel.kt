/*
 * Exposes the driver's location-tracking state to the UI as flows and controls the location
 * tracking service by sending it start and stop intents. The service's reports arrive as
 * in-process "LOCATION_SEND_STATUS" broadcasts, and the receiver turns each one into the latest
 * location, service status and running send statistics. The `_isTracking` flag is shared by every
 * control path and is the condition the service-monitoring loop runs on. Creation first registers
 * the receiver, then adopts the service's current running state, then compares the persisted
 * tracking flag with reality to recover from a service that stopped on its own.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.calvarex.calvarex_driver.activity.DataBase.PendingLocation
import ir.calvarex.calvarex_driver.activity.DataBase.PendingLocationDao
import ir.calvarex.calvarex_driver.activity.Repository.LocationRepository
import ir.calvarex.calvarex_driver.activity.Utils.LocationTrackingService
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import ir.calvarex.calvarex_driver.activity.Utils.TimeSettingsHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class LocationViewModel @Inject constructor(
    private val repository: LocationRepository,
    private val dao: PendingLocationDao,
    @ApplicationContext private val context: Context,
    private val prefs: PreferenceManager
) : ViewModel() {

    /**
     * Start and stop return early based on this flag. It is set both by user actions and by
     * detecting that the service is already running.
     */
    private val _isTracking = MutableStateFlow(false)
    val isTracking: StateFlow<Boolean> = _isTracking
    private val _locationState = MutableStateFlow<LocationInfo?>(null)
    val locationState: StateFlow<LocationInfo?> = _locationState
    private val _sendState = MutableStateFlow<SendLocationState>(SendLocationState.Idle)
    val sendState: StateFlow<SendLocationState> = _sendState
    /**
     * With no replay and no buffer, an emit while nothing collects is dropped, so the UI must be
     * collecting to see the time-settings prompt.
     */
    private val _showTimeSettingsEvent = MutableSharedFlow<Unit>()
    val showTimeSettingsEvent: SharedFlow<Unit> = _showTimeSettingsEvent.asSharedFlow()
    private val _serviceStatus = MutableStateFlow<ServiceStatus>(ServiceStatus.Stopped)
    val serviceStatus: StateFlow<ServiceStatus> = _serviceStatus
    /**
     * Counters live only in this ViewModel's memory and start again from zero when it is
     * recreated.
     */
    private val _statisticsState = MutableStateFlow(LocationStatistics())
    val statisticsState: StateFlow<LocationStatistics> = _statisticsState

    /**
     * The receiver is registered before the two checks, which each launch a coroutine on
     * viewModelScope.
     */
    init {
        setupBroadcastReceiver()
        checkServiceStatus()
        handleUnexpectedStop()
    }

    /**
     * Accuracy arrives here already truncated to an Int by the receiver. The readable time is
     * computed once, when the value is stored.
     */
    private fun updateLocationInfo(
        latitude: Double,
        longitude: Double,
        accuracy: Int,
        speed: Float,
        timestamp: Long
    ) {
        _locationState.value = LocationInfo(
            latitude = latitude,
            longitude = longitude,
            accuracy = accuracy,
            speed = speed,
            timestamp = timestamp,
            formattedTime = formatTimestamp(timestamp)
        )
    }

    /**
     * A single isSuccess value drives both the Running status and the send state, so a failed
     * report shows as an Error with a fixed message.
     */
    private fun updateServiceStatus(
        isSuccess: Boolean,
        consecutiveFailures: Int,
        isNetworkAvailable: Boolean
    ) {
        _serviceStatus.value = ServiceStatus.Running(isNetworkAvailable, consecutiveFailures, isSuccess)
        _sendState.value = if (isSuccess) SendLocationState.Success else SendLocationState.Error("خطا در ارسال موقعیت")
    }

    /**
     * Each report adds one to the total and to exactly one of the success or failure counters. For
     * example, totals of 3, 2 and 1 with a failed report become 4, 2 and 2.
     */
    private fun updateStatistics(isSuccess: Boolean) {
        val currentStats = _statisticsState.value
        _statisticsState.value = currentStats.copy(
            totalSent = currentStats.totalSent + 1,
            successfulSent = if (isSuccess) currentStats.successfulSent + 1 else currentStats.successfulSent,
            failedSent = if (!isSuccess) currentStats.failedSent + 1 else currentStats.failedSent,
            lastUpdateTime = System.currentTimeMillis()
        )
    }

    /**
     * A new formatter is built on each call, using a 24-hour pattern in the device's default
     * locale and time zone.
     */
    private fun formatTimestamp(timestamp: Long): String {
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }

    /**
     * A persisted tracking flag of true while no tracking service is found means the service ended
     * without going through stopLocationTracking. The end-of-route record is saved to pending
     * before flushPending is called, and only then are the persisted and UI states cleared.
     */
    private fun handleUnexpectedStop() {
        viewModelScope.launch {
            val shouldBeTracking = prefs.getIsTrackingBlocking()
            if (shouldBeTracking && !isLocationServiceRunning()) {
                Log.w("LocationViewModel", "تشخیص stop غیرمنتظره: ذخیره endOfRoute در pending")
                repository.saveEndOfRouteToPending()
                repository.flushPending()
                prefs.saveIsTracking(false)
                prefs.clearLastLocation()
                _isTracking.value = false
                _serviceStatus.value = ServiceStatus.Stopped
            }
        }
    }

    /**
     * GPS and network must both be on even to stop tracking. When stopping, the stop intent is
     * sent first and the end-of-route send runs afterwards in a coroutine.
     */
    fun toggleTracking() {
        if (!isGpsEnabled() || !isNetworkAvailable()) {
            _sendState.value = SendLocationState.Error("GPS یا اینترنت فعال نیست")
            return
        }
        if (_isTracking.value) {
            stopLocationTracking()
            viewModelScope.launch {
                repository.sendEndOfRoute()
            }
        } else {
            startLocationTracking()
        }
    }

    fun isGpsEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * This counts a network as available if it only declares internet capability; it does not
     * check whether that network is validated.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }


    /**
     * Tracking starts only when both automatic time and automatic time zone are on; otherwise the
     * UI is asked to show time settings and no state changes. The tracking flag becomes true only
     * if startForegroundService returns without throwing. The status stays Starting until the
     * first broadcast sets it to Running.
     */
    fun startLocationTracking() {
        if (_isTracking.value) return
        val isAutoTimeEnabled = TimeSettingsHelper.isAutoTimeEnabled(context)
        val isAutoTimeZoneEnabled = TimeSettingsHelper.isAutoTimeZoneEnabled(context)
        if (isAutoTimeEnabled && isAutoTimeZoneEnabled) {
            val serviceIntent = Intent(context, LocationTrackingService::class.java)
            serviceIntent.action = "ACTION_START_TRACKING"
            try {
                context.startForegroundService(serviceIntent)
                _isTracking.value = true
                _sendState.value = SendLocationState.Loading
                _serviceStatus.value = ServiceStatus.Starting
                startServiceStatusMonitoring()
            } catch (e: Exception) {
                _sendState.value = SendLocationState.Error("خطا در شروع سرویس: ${e.message}")
            }
        } else {
            viewModelScope.launch {
                _showTimeSettingsEvent.emit(Unit)
            }
        }
    }

    /**
     * State is reset immediately after the stop intent is sent, without waiting for the service to
     * confirm that it stopped.
     */
    fun stopLocationTracking() {
        if (!_isTracking.value) return
        val serviceIntent = Intent(context, LocationTrackingService::class.java)
        serviceIntent.action = "ACTION_STOP_TRACKING"
        context.startService(serviceIntent)
        _isTracking.value = false
        _sendState.value = SendLocationState.Idle
        _serviceStatus.value = ServiceStatus.Stopped
        serviceStatusJob?.cancel()
    }

    private var serviceStatusJob: Job? = null

    /**
     * Any earlier loop is cancelled so only one runs. The service is checked every 10,000 ms. A
     * missing service sets an error but leaves _isTracking true, so the error is set again on each
     * following check until tracking is stopped or reset.
     */
    private fun startServiceStatusMonitoring() {
        serviceStatusJob?.cancel()
        serviceStatusJob = viewModelScope.launch {
            while (_isTracking.value) {
                delay(10000)
                if (!isLocationServiceRunning() && _isTracking.value) {
                    Log.w("LocationViewModel", "سرویس متوقف شده است")
                    _serviceStatus.value = ServiceStatus.Stopped
                    _sendState.value =
                        SendLocationState.Error("سرویس ناپیدا است ولی در حالت ارسال باقی می‌ماند")
                }
            }
        }
    }

    /**
     * Only local state is cleared here; no intent is sent to the service.
     */
    fun resetTrackingState() {
        _isTracking.value = false
        _sendState.value = SendLocationState.Idle
        _serviceStatus.value = ServiceStatus.Stopped
        trackingJob?.cancel()
        serviceStatusJob?.cancel()
    }

    /**
     * A service matches when its class name equals LocationTrackingService's fully qualified name.
     */
    private fun isLocationServiceRunning(): Boolean {
        return (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .getRunningServices(Integer.MAX_VALUE)
            .any { LocationTrackingService::class.java.name == it.service.className }
    }

    /**
     * If the service is already running when this ViewModel is created, tracking is shown as on
     * and monitoring resumes, using Running's default values until the first broadcast arrives.
     */
    private fun checkServiceStatus() {
        viewModelScope.launch {
            val isServiceRunning = isLocationServiceRunning()
            if (isServiceRunning) {
                _isTracking.value = true
                _serviceStatus.value = ServiceStatus.Running()
                startServiceStatusMonitoring()
            } else {
                _isTracking.value = false
            }
        }
    }

    private var trackingJob: Job? = null

    // StateFlow for pending locations
    val pendingLocations: StateFlow<List<PendingLocation>> = dao.getAllFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), initialValue = emptyList())

    // Optional UI status flag
    private val _isFlushing = MutableStateFlow(false)
    val isFlushing: StateFlow<Boolean> = _isFlushing

    /**
     * The flushing flag is cleared in finally, so it drops back to false after a failure as well
     * as after success. A failure's message is added to the error text.
     */
    fun flushPending() {
        viewModelScope.launch {
            _isFlushing.value = true
            try {
                repository.flushPending()
                _sendState.value = SendLocationState.Success
            } catch (e: Exception) {
                _sendState.value =
                    SendLocationState.Error("خطا در ارسال موقعیت‌های انتظار: ${e.message}")
            } finally {
                _isFlushing.value = false
            }
        }
    }

    /**
     * The receiver is kept in a field so that onCleared can unregister the same instance.
     */
    private var broadcastReceiver: BroadcastReceiver? = null

    /**
     * Registration goes through LocalBroadcastManager, so only broadcasts sent within this app's
     * process arrive here. Missing extras fall back to defaults: a report without isSuccess counts
     * as a failure, with coordinates of 0.0.
     */
    private fun setupBroadcastReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "LOCATION_SEND_STATUS" -> {
                        val isSuccess = intent.getBooleanExtra("isSuccess", false)
                        val latitude = intent.getDoubleExtra("latitude", 0.0)
                        val longitude = intent.getDoubleExtra("longitude", 0.0)
                        // Accuracy comes in as a float and is truncated toward zero, so 12.9
                        // becomes 12.
                        val accuracy = intent.getFloatExtra("accuracy", 0f)
                        val speed = intent.getFloatExtra("speed", 0f)
                        val timestamp = intent.getLongExtra("timestamp", 0L)
                        val consecutiveFailures = intent.getIntExtra("consecutiveFailures", 0)
                        val isNetworkAvailable = intent.getBooleanExtra("isNetworkAvailable", false)
                        updateLocationInfo(
                            latitude,
                            longitude,
                            accuracy.toInt(),
                            speed,
                            timestamp
                        )
                        updateServiceStatus(isSuccess, consecutiveFailures, isNetworkAvailable)
                        updateStatistics(isSuccess)
                    }
                }
            }
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(
            broadcastReceiver!!,
            IntentFilter("LOCATION_SEND_STATUS")
        )
    }

    /**
     * Unregistering stops the process-wide broadcast manager from keeping a reference to this
     * ViewModel after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        broadcastReceiver?.let {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
        }
        trackingJob?.cancel()
        serviceStatusJob?.cancel()
    }

    // --- UI Data Models ---
    data class LocationInfo(
        val latitude: Double,
        val longitude: Double,
        val accuracy: Int,
        val speed: Float,
        val timestamp: Long,
        val formattedTime: String
    )

    /**
     * For example, 3 successes out of 4 sends gives 75.0. With no sends the rate is 0 instead of
     * dividing by zero.
     */
    data class LocationStatistics(
        val totalSent: Int = 0,
        val successfulSent: Int = 0,
        val failedSent: Int = 0,
        val lastUpdateTime: Long = 0L
    ) {
        val successRate: Float
            get() = if (totalSent > 0) (successfulSent.toFloat() / totalSent.toFloat()) * 100 else 0f
    }

    sealed class SendLocationState {
        object Idle : SendLocationState()
        object Loading : SendLocationState()
        object Success : SendLocationState()
        data class Error(val message: String) : SendLocationState()
    }

    /**
     * Running's defaults (connected, zero failures, last send succeeded) are used when a running
     * service is detected before any report has arrived.
     */
    sealed class ServiceStatus {
        object Stopped : ServiceStatus()
        object Starting : ServiceStatus()
        data class Running(
            val isConnected: Boolean = true,
            val consecutiveFailures: Int = 0,
            val lastSendSuccess: Boolean = true
        ) : ServiceStatus()
    }
}
