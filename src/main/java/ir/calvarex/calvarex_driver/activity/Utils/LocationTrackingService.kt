/*
 * Runs a foreground service that streams device locations to a server through LocationRepository
 * and shows the send status in a persistent notification. onStartCommand turns actions into
 * startTracking or one of two stop paths, and startTracking starts three coroutines in
 * lifecycleScope: the location collector, a 20-second status and queue-flush loop, and a 9-second
 * batch sender. These coroutines and the network callback share the mutable fields
 * consecutiveFailures, lastSuccessfulSend and isNetworkAvailable, which drive the notification
 * text and colour. A saved tracking flag in PreferenceManager decides whether a sticky restart
 * resumes tracking.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import dagger.hilt.android.AndroidEntryPoint

import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Repository.LocationRepository

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(LifecycleService::class)
class LocationTrackingService : Hilt_LocationTrackingService() {

    @Inject lateinit var repository: LocationRepository
    @Inject lateinit var prefs: PreferenceManager

    private var trackingJob: Job? = null // مرجع برای مدیریت Coroutine
    private var connectionStatusJob: Job? = null
    /**
     * Starts false and changes only through the network callback, so before onAvailable fires the
     * status reads as offline.
     */
    private var isNetworkAvailable = false
    /**
     * Reset to 0 by any successful send and raised by each failed send or exception; it feeds the
     * status text, the colour and the backoff check.
     */
    private var consecutiveFailures = 0
    /**
     * Starts at creation time, so the offline threshold is measured from service start until the
     * first success.
     */
    private var lastSuccessfulSend = System.currentTimeMillis()
    private var batchJob: Job? = null
    /**
     * Guarded by synchronized on itself in enqueueLocation and startBatchSender, because the two
     * can run on different threads.
     */
    private val batchLocations = mutableListOf<Location>()
    /**
     * Kept only so onDestroy can unregister it; it stays null below API 24.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null


    companion object {
        const val NOTIF_CHANNEL = "location_tracking_channel"
        const val NOTIF_ID = 1001
        const val ACTION_START = "ACTION_START_TRACKING"
        const val ACTION_STOP = "ACTION_STOP_TRACKING"
        const val ACTION_STOP_WITH_FINAL_LOCATION = "ACTION_STOP_WITH_FINAL_LOCATION"
        /**
         * The check is strictly greater, so the 30-second backoff begins on the sixth failure in a
         * row.
         */
        private const val MAX_CONSECUTIVE_FAILURES = 5
        /**
         * 200 seconds without a successful send only triggers a warning log in
         * startStatusMonitoring.
         */
        private const val OFFLINE_THRESHOLD_MS = 200_000L
    }

    /**
     * The channel is created before any notification is posted, and the default-network callback
     * is registered once for the whole service lifetime.
     */
    override fun onCreate() {
        // With Hilt the injected fields are set during super.onCreate(), so this call must come
        // before anything that uses repository or prefs.
        super.onCreate()
        createNotificationChannel()
        startNetworkMonitoring()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // --- چک کردن تنظیم خودکار ساعت سیستم ---
        val context = this
        // This check runs on every start command, stop actions included, and posts a warning when
        // either automatic time or automatic time zone is off.
        val isAutoTime = TimeSettingsHelper.isAutoTimeEnabled(context)
        val isAutoZone = TimeSettingsHelper.isAutoTimeZoneEnabled(context)


        if (!isAutoTime || !isAutoZone) {

            val openSettingsIntent = Intent(Settings.ACTION_DATE_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                openSettingsIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            val notification = NotificationCompat.Builder(context, NOTIF_CHANNEL)
                .setContentTitle("زمان دستگاه خودکار نیست")
                .setContentText("برای دقت بهتر، زمان و منطقهٔ زمانی را روی خودکار قرار دهید.")
                .setSmallIcon(R.drawable.logo)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()

            // Uses id 2002, distinct from NOTIF_ID, so the warning does not replace the foreground
            // tracking notification.
            context.getSystemService(NotificationManager::class.java)
                ?.notify(2002, notification)
        }

        // A null intent is a START_STICKY restart: tracking resumes if it was on when the process
        // died. An unknown action matches no branch, so nothing starts or stops.
        when (intent?.action) {
            null -> if (prefs.getIsTrackingBlocking()) startTracking()
            ACTION_START -> {
                startTracking()
            }
            ACTION_STOP -> {
                stopTracking()
            }
            ACTION_STOP_WITH_FINAL_LOCATION -> {
                stopTrackingWithFinalLocation()
            }
        }
        return START_STICKY
    }



    /**
     * The jobs are cancelled first so no collector, flush loop or batch send competes with the
     * final sends.
     */
    private fun stopTrackingWithFinalLocation() {
        trackingJob?.cancel()
        connectionStatusJob?.cancel()
        batchJob?.cancel()

        lifecycleScope.launch {
            // A failure in sendEndOfRoute skips flushPending, but it is logged and the shutdown
            // below still runs.
            try {
                repository.sendEndOfRoute()
                repository.flushPending()     // اطمینان از ارسال صف

            } catch (e: Exception) {
                Log.e("LocationService", "Error sending final location", e)
            }

            delay(2000)
            // Clearing the flag means a later sticky restart with a null intent does not resume
            // tracking.
            prefs.saveIsTracking(false)
            stopForeground(true)
            stopSelf()
        }
    }

    private fun startNetworkMonitoring() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // registerDefaultNetworkCallback needs API 24; on older devices isNetworkAvailable never
        // becomes true, so the status always reads offline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    isNetworkAvailable = true
                    Log.d("LocationService", "شبکه در دسترس است")
                    // Each time a network becomes available again, the queued data is flushed once
                    // without waiting for the 20-second loop.
                    lifecycleScope.launch { repository.flushPending() }
                }

                override fun onLost(network: Network) {
                    isNetworkAvailable = false
                    Log.d("LocationService", "شبکه قطع شد")
                }
            }
            cm.registerDefaultNetworkCallback(networkCallback!!)
        }
    }

    private fun startAsForeground() {
        val statusText = getServiceStatusText()
        val notification = NotificationCompat.Builder(this, NOTIF_CHANNEL)
            .setContentTitle("ردیابی موقعیت فعال است")
            .setContentText(statusText)
            .setSmallIcon(R.drawable.ic_map_marker_car)
            .setOngoing(true)
            .setColor(getStatusColor())
            .build()
        // Runs on every startTracking; it reuses NOTIF_ID, so updateNotification later replaces
        // this notification in place.
        startForeground(NOTIF_ID, notification)
    }

    private fun getServiceStatusText(): String {
        // Offline takes precedence over failures: when online with 3 failures the text shows the
        // count 3, and when offline it shows only the offline text.
        return when {
            !isNetworkAvailable -> "شما آفلاین هستید"
            consecutiveFailures > 0 -> "خطا در ارسال موقعیت($consecutiveFailures)"
            else -> "متصل و فعال"
        }
    }

    private fun getStatusColor(): Int {
        // These are opaque ARGB values. The thresholds differ from the text: with 1 or 2 failures
        // the text reports an error but the colour stays on the else branch.
        return when {
            !isNetworkAvailable -> 0xFFFFFF00.toInt()
            consecutiveFailures > 2 -> 0xFFFF0000.toInt()
            else -> 0xFF00FF00.toInt()
        }
    }

    private fun updateNotification() {
        val statusText = getServiceStatusText()
        val notification = NotificationCompat.Builder(this, NOTIF_CHANNEL)
            .setContentTitle("ردیابی موقعیت فعال است")
            .setContentText(statusText)
            .setSmallIcon(R.drawable.ic_map_marker_car)
            .setOngoing(true)
            .setColor(getStatusColor())
            .build()

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting with the foreground id updates the ongoing notification instead of adding a new
        // one.
        notificationManager.notify(NOTIF_ID, notification)
    }

    private fun startTracking() {
        // کنسل کردن job قبلی اگر وجود داشته باشد
        trackingJob?.cancel()

        // The flag is saved asynchronously; the null-intent branch of onStartCommand reads it back
        // after a sticky restart.
        lifecycleScope.launch {
            prefs.saveIsTracking(true)
        }

        // catch sees errors from locationUpdates upstream only, since handleLocationUpdate handles
        // its own. Because onEach runs sequentially, a 30-second backoff inside
        // handleLocationUpdate holds back the next location.
        trackingJob = repository.locationUpdates()
            .catch { error ->
                Log.e("LocationService", "خطا در دریافت موقعیت: ${error.message}", error)
                delay(5000)
            }
            .onEach { location ->
                handleLocationUpdate(location)
            }
            .launchIn(lifecycleScope)

        startAsForeground()
        startStatusMonitoring()
        startBatchSender()


    }

    /**
     * Every 9 seconds it takes up to 3 locations from the head of the queue. For example, with 5
     * queued, the first tick sends 3 and the next sends 2.
     */
    private fun startBatchSender() {
        batchJob?.cancel()
        batchJob = lifecycleScope.launch {
            while (isActive) {
                delay(9_000) // هر ۹ ثانیه

                val localCopy: List<Location>
                // Copying and removing inside the lock, then sending outside it, keeps network
                // calls from blocking enqueueLocation.
                synchronized(batchLocations) {
                    localCopy = batchLocations.take(3) // حداکثر ۳ موقعیت
                    batchLocations.removeAll(localCopy)
                }

                for (loc in localCopy) {
                    val result = repository.sendLocationToServer(loc)
                    // Batch failures raise consecutiveFailures but never trigger the 30-second
                    // backoff used by handleLocationUpdate.
                    if (result.isSuccess) {
                        consecutiveFailures = 0
                        lastSuccessfulSend = System.currentTimeMillis()
                        Log.d("LocationService", "موقعیت دسته‌ای با موفقیت ارسال شد")
                    } else {
                        consecutiveFailures++
                        Log.w("LocationService", "خطا در ارسال دسته‌ای، تعداد خطاهای متوالی: $consecutiveFailures")
                    }
                    sendLocationStatusBroadcast(result.isSuccess, loc)
                    updateNotification()
                }
            }
        }
    }


    /**
     * Failures arrive either as a failed Result or as an exception. Only the Result path
     * broadcasts, but both paths count the failure and refresh the notification.
     */
    private suspend fun handleLocationUpdate(location: Location) {
        try {
            val result = repository.sendLocationToServer(location)

            if (result.isSuccess) {
                consecutiveFailures = 0
                lastSuccessfulSend = System.currentTimeMillis()
                Log.d("LocationService", "موقعیت با موفقیت ارسال شد")
            } else {
                consecutiveFailures++
                Log.w("LocationService", "خطا در ارسال موقعیت، تعداد خطاهای متوالی: $consecutiveFailures")

                // Example: after five failures the count is 5; the sixth makes it 6, which is
                // above 5, so this send waits 30 seconds before returning.
                if (consecutiveFailures > MAX_CONSECUTIVE_FAILURES) {
                    Log.w("LocationService", "تعداد خطاهای زیاد، کاهش فرکانس ارسال")
                    delay(30_000) // 30 ثانیه صبر
                }
            }

            sendLocationStatusBroadcast(result.isSuccess, location)

        } catch (e: Exception) {
            consecutiveFailures++
            Log.e("LocationService", "خطای غیرمنتظره در ارسال موقعیت: ${e.message}", e)
        }

        updateNotification()

    }

    private fun enqueueLocation(location: Location) {
        synchronized(batchLocations) {
            batchLocations.add(location)
        }
    }


    /**
     * The broadcast is local to the process. The timestamp is the broadcast time, not the
     * location's fix time.
     */
    private fun sendLocationStatusBroadcast(isSuccess: Boolean, location: Location) {
        val intent = Intent("LOCATION_SEND_STATUS").apply {
            putExtra("isSuccess", isSuccess)
            putExtra("latitude", location.latitude)
            putExtra("longitude", location.longitude)
            putExtra("accuracy", location.accuracy)
            putExtra("speed", location.speed)
            putExtra("timestamp", System.currentTimeMillis())
            putExtra("consecutiveFailures", consecutiveFailures)
            putExtra("isNetworkAvailable", isNetworkAvailable)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * The first flush waits 20 seconds. After that, each cycle checks staleness, refreshes the
     * notification, waits 20 seconds and flushes again.
     */
    private fun startStatusMonitoring() {
        connectionStatusJob?.cancel()
        connectionStatusJob = lifecycleScope.launch {
            delay(20_000)
            repository.flushPending() // ارسال داده‌های صف

            // The loop ends only when cancellation reaches a delay or flushPending, through
            // stopTracking, the final-location stop or onDestroy.
            while (true) {
                val timeSinceLastSuccess = System.currentTimeMillis() - lastSuccessfulSend
                if (timeSinceLastSuccess > OFFLINE_THRESHOLD_MS) {
                    Log.w("LocationService", "طولانی مدت ارسال موفقیت آمیز نداشته‌ایم")
                }
                updateNotification()
                delay(20_000)
                repository.flushPending() // سعی در ارسال صف هر 20 ثانیه
            }
        }
    }


    /**
     * Unlike the final-location stop, this skips sendEndOfRoute and has no try/catch around
     * flushPending.
     */
    private fun stopTracking() {
        // کنسل کردن تمام jobs
        trackingJob?.cancel()
        connectionStatusJob?.cancel()
        batchJob?.cancel()

        // ارسال آخرین داده‌های صف
        lifecycleScope.launch {
            repository.flushPending()
            delay(2000) // صبر برای ارسال
            prefs.saveIsTracking(false)
            stopForeground(true)
            stopSelf()
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.d("LocationService", "Task removed, restarting service")
        // اطمینان از ادامه کار سرویس
        val restartIntent = Intent(this, LocationTrackingService::class.java).apply {
            action = ACTION_START
        }
        // The ACTION_START intent goes through onStartCommand to startTracking, which also sets
        // the saved tracking flag to true.
        startService(restartIntent)
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded with let because the callback was never registered below API 24.
        networkCallback?.let { (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it) }
        trackingJob?.cancel()
        connectionStatusJob?.cancel()
        batchJob?.cancel()
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW with lights, vibration and badge off keeps the ongoing status
            // notification silent; channels exist only from API 26.
            val channel = NotificationChannel(
                NOTIF_CHANNEL,
                "Location Tracking",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "ردیابی موقعیت وسیله نقلیه"
                setShowBadge(false)
                enableLights(false)
                enableVibration(false)
            }
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
    }
}
