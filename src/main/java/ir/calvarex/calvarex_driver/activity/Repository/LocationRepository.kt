/*
 * Turns fused-location fixes into a filtered stream, posts accepted fixes to a server, and queues
 * failed posts in a local pending table for later bulk upload. Each fix from locationUpdates
 * passes isValidLocation, which checks age, accuracy, a coordinate box, speed, jumps and nearness
 * to lastValidLocation before handing it to LocationFilter. Accepted fixes become
 * lastValidLocation and are persisted through prefs. sendLocationToServer and sendEndOfRoute wrap
 * one post in retryWithBackoff; a failed post becomes a PendingLocation unless the newest pending
 * row lies within 5 m, and a successful regular post triggers flushPending. Every outgoing
 * timestamp comes from generateUniqueTimestamp, whose lastSentTimestamp keeps each one at least a
 * second after the previous one across all send paths.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import android.location.Location
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.Priority
import ir.calvarex.calvarex_driver.activity.DataBase.PendingLocation
import ir.calvarex.calvarex_driver.activity.DataBase.PendingLocationDao
import ir.calvarex.calvarex_driver.activity.Model.PendingLocationDto
import ir.calvarex.calvarex_driver.activity.Model.SendLocationRequest
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Utils.DeviceIdProvider
import ir.calvarex.calvarex_driver.activity.Utils.FileLogger
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * As a singleton, lastValidLocation, lastSentTimestamp and locationFilter are shared by the
 * location stream and every send method. The stream writes lastValidLocation, and the end-of-route
 * methods read it.
 */
@Singleton
class LocationRepository @Inject constructor(
    private val apiService: ApiService,
    private val fusedLocationClient: FusedLocationProviderClient,
    private val dao: PendingLocationDao,
    private val fileLogger: FileLogger,
    private val deviceIdProvider: DeviceIdProvider,
    private val prefs: PreferenceManager  // saves last valid location across restarts
) {
    // CoroutineScope برای عملیات background (lifetime همان Repo)
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Lives as long as the repository, so its state carries over from fix to fix. isValidLocation
     * consults it only after every cheaper rejection has passed.
     */
    private var locationFilter = LocationFilter()
    /**
     * Loaded synchronously at construction so the jump and near-duplicate checks and
     * sendEndOfRoute have a reference fix right after a restart. It is null when nothing was saved
     * or when a successful end-of-route cleared it.
     */
    var lastValidLocation: Location? = prefs.getLastLocationBlocking() // بازگردانی آخرین مکان معتبر پس از ری‌استارت
        private set
    /**
     * Epoch milliseconds of the last timestamp handed out. It starts at 0 and is kept only in
     * memory, so the first timestamp after a restart keeps the fix's own time.
     */
    private var lastSentTimestamp = 0L

    companion object {
        private const val LOCATION_TIMEOUT_MS = 30000L
        /**
         * A fix older than this, measured on the elapsed-realtime clock, is rejected by isStale.
         */
        private const val STALE_LOCATION_MS = 5000L
        private const val MAX_SPEED_KMH = 150f
        private const val MIN_DISTANCE_METERS = 5f
        /**
         * This is the largest accuracy radius accepted: a fix reporting 41 m is rejected, while
         * one reporting 40 m passes.
         */
        private const val MIN_ACCURACY_METERS = 40f
        /**
         * retryWithBackoff starts at RETRY_DELAY_MS and doubles it, so the waits between attempts
         * are 2000 ms and then 4000 ms.
         */
        private const val MAX_RETRY_COUNT = 3
        private const val RETRY_DELAY_MS = 2000L
        private const val DUPLICATE_TIME_THRESHOLD_MS = 1000L
        private const val DUPLICATE_DISTANCE_METERS = 5f
        /**
         * Reported speeds below 0.5 m/s (1.8 km/h) are sent as 0 km/h by every request builder.
         */
        private const val MIN_SPEED_THRESHOLD_MS = 0.5f
        /**
         * The implied-speed jump check is applied only to moves longer than this.
         */
        private const val MAX_JUMP_DISTANCE_METERS = 800f  // برای جلوگیری از jumpهای طولانی
    }

    /**
     * جریان لوکیشن‌های معتبر.
     */
    fun locationUpdates(): Flow<Location> = callbackFlow {
        // Asks for a fix every 8 s, at most every 5 s, each delivered at once (no batching), so only
        // lastLocation carries a fix and it is fresh for the stale check. Fixes closer than
        // MIN_DISTANCE_METERS (5 m) to the previous one are suppressed.
        val locationRequest = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            8000L  // interval 8 ثانیه
        ).run {
            setMinUpdateIntervalMillis(5000L)
            setMaxUpdateDelayMillis(0L)
            setWaitForAccurateLocation(true)
            setMinUpdateDistanceMeters(MIN_DISTANCE_METERS)
            build()
        }

        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // Only the newest fix of each result is examined, and any earlier fixes in the
                // same result are ignored.
                result.lastLocation?.let { loc ->
                    Log.d("LocationRepo", "موقعیت دریافت شد: lat=${loc.latitude}, lng=${loc.longitude}, accuracy=${loc.accuracy}m, speed=${loc.speed}m/s")
                    // isValidLocation reads lastValidLocation before it is replaced here, so its
                    // jump and duplicate checks compare against the previously accepted fix.
                    if (isValidLocation(loc)) {
                        lastValidLocation = loc
                        Log.d("LocationRepo", "موقعیت معتبر ارسال شد")
                        // trySend does not suspend, so the main-thread callback never blocks. If
                        // the flow's buffer is full, the fix is dropped instead.
                        trySend(loc)
                    } else {
                        Log.w("LocationRepo", "موقعیت نامعتبر رد شد: accuracy=${loc.accuracy}, speed=${loc.speed}")
                    }
                }
            }
        }

        // Callbacks arrive on the main looper, so isValidLocation and its prefs launch are started
        // from the main thread.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())

        // Keeps the flow open until the collector cancels. Only then are updates removed, so
        // collecting again registers a fresh callback.
        awaitClose {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
    }

    private fun isValidLocation(location: Location): Boolean {
        // Checks run from cheapest to costliest, and the first failing check rejects the fix
        // without updating any state.
        if (isStale(location)) {
            Log.w("LocationRepo", "موقعیت رد شد - استال/کش‌شده")
            return false
        }
        if (location.accuracy > MIN_ACCURACY_METERS) {
            Log.w("LocationRepo", "موقعیت رد شد - دقت ضعیف: ${location.accuracy}m")
            return false
        }
        if (location.latitude == 0.0 && location.longitude == 0.0) {
            Log.w("LocationRepo", "موقعیت رد شد - مختصات صفر")
            return false
        }
        val lat = location.latitude
        val lng = location.longitude
        if (lat < 25.0 || lat > 40.0 || lng < 44.0 || lng > 64.0) {
            Log.w("LocationRepo", "موقعیت رد شد - خارج از محدوده: lat=$lat, lng=$lng")
            return false
        }
        // Converts m/s to km/h: 45 m/s becomes 162 km/h, which is over 150 and rejected. A fix
        // with no speed skips this check.
        if (location.hasSpeed() && location.accuracy < 130f) {
            val speedKmh = location.speed * 3.6f
            if (speedKmh > MAX_SPEED_KMH) {
                Log.w("LocationRepo", "موقعیت رد شد - سرعت غیرمنطقی: ${speedKmh}km/h")
                return false
            }
        }
        // چک jump بر اساس lastValidLocation
        lastValidLocation?.let { last ->
            val distance = last.distanceTo(location)
            // Uses the fixes' own wall-clock times. A zero or negative gap, or a gap of 10 minutes
            // or more, skips the jump check.
            val dt = (location.time - last.time) / 1000f
            // Example: a fix 1000 m from the last one 10 s later implies 100 m/s, or 360 km/h.
            // That exceeds 225 km/h, so the fix is rejected. The same 1000 m over 20 s is 180 km/h
            // and passes.
            if (dt > 0f && dt < 600f && distance > MAX_JUMP_DISTANCE_METERS) {  // محدود به 10 دقیقه
                val impliedSpeed = (distance / dt) * 3.6f
                if (impliedSpeed > MAX_SPEED_KMH * 1.5f) {  // tolerance: 225km/h
                    Log.w("LocationRepo", "موقعیت رد شد - جهش غیرمنطقی: ${distance}m در ${dt}s (${impliedSpeed}km/h)")
                    return false
                }
            }
        }
        // جلوگیری از تکرار خیلی نزدیک به آخرین valid
        if (lastValidLocation != null) {
            // Time is ignored here. A vehicle standing still produces one accepted fix, and every
            // later fix within 5 m of it is rejected until it moves.
            val lastValidDistance = lastValidLocation!!.distanceTo(location)
            val lastValidDt = location.time - lastValidLocation!!.time
            if (lastValidDistance < MIN_DISTANCE_METERS) {
                Log.w("LocationRepo", "موقعیت رد شد - تکراری نسبت به lastValid: d=${lastValidDistance}m dt=${lastValidDt}ms")
                return false
            }
        }
        // کالمن: واریانس = مربع دقت
        val candidateVar = location.accuracy.toDouble().pow(2)
        val ok = locationFilter.isLocationValid(location, lastValidLocation, candidateVar)
        if (!ok) {
            Log.w("LocationRepo", "موقعیت رد شد - فیلتر کالمن")
        } else {
            // ذخیره آخرین مکان معتبر در background
            scope.launch {
                prefs.saveLastLocation(location)
            }
        }
        return ok
    }

    /**
     * زمان یکتا با تایم‌زون تهران؛ حداقل 1 ثانیه بعد از آخرین زمان ارسالی.
     */
    private fun generateUniqueTimestamp(locationTimeMs: Long): String {
        val tehranTz = TimeZone.getTimeZone("Asia/Tehran")
        // The XXX pattern writes the offset, for example +03:30, so the string parses back to the
        // same instant wherever it is read.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply { timeZone = tehranTz }
        var candidateMs = locationTimeMs
        // Example: with lastSentTimestamp at 10_000 and a fix time of 10_400, the gap of 400 ms is
        // under 1000 ms, so 11_000 is used. A fix time earlier than lastSentTimestamp gives a
        // negative gap and is moved forward in the same way.
        if (candidateMs - lastSentTimestamp < DUPLICATE_TIME_THRESHOLD_MS) {
            candidateMs = lastSentTimestamp + DUPLICATE_TIME_THRESHOLD_MS
            Log.d("LocationRepo", "زمان تنظیم شد: +${candidateMs - locationTimeMs}ms")
        }
        // Recorded even when the value is unchanged, so the next call is measured from this one.
        lastSentTimestamp = candidateMs
        return formatter.format(Date(candidateMs))
    }

    suspend fun sendLocationToServer(location: Location): Result<Unit> {
        // Every attempt calls generateUniqueTimestamp again, so each retry of one fix carries a
        // timestamp at least one second later.
        return retryWithBackoff(MAX_RETRY_COUNT) {
            sendLocationInternal(location)
        }
    }

    private suspend fun sendLocationInternal(location: Location): Result<Unit> {
        try {
            val timestamp = generateUniqueTimestamp(location.time)

            val rawSpeedMps = location.speed
            // Example: 0.4 m/s is sent as 0 km/h, and 10 m/s as 36 km/h.
            val speedKmh = if (rawSpeedMps < MIN_SPEED_THRESHOLD_MS) {
                0f
            } else {
                rawSpeedMps * 3.6f
            }
            Log.d("LocationRepo", "سرعت محاسبه شد: raw=${rawSpeedMps}m/s, final=${speedKmh}km/h")

            // toInt truncates the accuracy, so 12.7 m is sent as 12.
            val req = SendLocationRequest(
                addressLatitude = location.latitude,
                addressLongitude = location.longitude,
                speed = speedKmh,
                insertDatetime = timestamp,
                gpsDeviceId = deviceIdProvider.getDeviceId(),
                accuracy = location.accuracy.toInt(),
                isEndOfRoute = false,
                isInvalidLog = false
            )

            val response = apiService.sendLocation(req)
            if (response.isSuccessful) {
                // The pending backlog is pushed only after a regular fix succeeds. flushPending
                // ignores the outcome of its own retries.
                flushPending()
                fileLogger.logSendLocation(req, location.accuracy)
                Log.d("LocationRepo", "موقعیت با موفقیت ارسال شد - زمان: $timestamp")
                return Result.success(Unit)
            } else {
                try {
                    // Only the newest pending row is compared, so an older row at the same spot
                    // does not block an insert.
                    val lastPending = dao.getLastPending()
                    val isDuplicateWithLastPending = lastPending?.let {
                        val results = FloatArray(1)
                        Location.distanceBetween(
                            it.addressLatitude, it.addressLongitude,
                            req.addressLatitude, req.addressLongitude,
                            results
                        )
                        val dist = results[0]
                        // Example: a row 3 m away counts as a duplicate whatever its age, while
                        // one 6 m away does not.
                        if (dist < DUPLICATE_DISTANCE_METERS) {
                            Log.w("LocationRepo", "رد درج در pending: تقریباً تکراری با آخرین pending (d=${dist}m)")
                            true
                        } else false
                    } ?: false

                    if (!isDuplicateWithLastPending) {
                        dao.insert(req.toPending())
                    }
                } catch (e: Exception) {
                    // If the lookup throws, the fix is stored without the check so that it is not
                    // lost.
                    Log.w("LocationRepo", "خطا در بررسی lastPending: ${e.message}, درج بدون چک")
                    dao.insert(req.toPending())
                }
                // Returning failure makes retryWithBackoff call again. On that call the new row
                // lies 0 m away, so the fix is not queued twice.
                return Result.failure(Exception("خطا در ارسال موقعیت: ${response.code()}"))
            }
        } catch (e: Exception) {
            // ذخیره در pending پس از خطای ارسال
            val rawSpeedMps = location.speed
            // Rebuilt here because the values from the try block are out of scope. This also takes
            // a fresh timestamp, advancing lastSentTimestamp again.
            val speedKmh = if (rawSpeedMps < MIN_SPEED_THRESHOLD_MS) 0f else rawSpeedMps * 3.6f
            val failedReq = SendLocationRequest(
                addressLatitude = location.latitude,
                addressLongitude = location.longitude,
                speed = speedKmh,
                insertDatetime = generateUniqueTimestamp(location.time),
                gpsDeviceId = deviceIdProvider.getDeviceId(),
                accuracy = location.accuracy.toInt(),
                isEndOfRoute = false,
                isInvalidLog = false
            )
            try {
                val lastPending = dao.getLastPending()
                val isDuplicateWithLastPending = lastPending?.let {
                    val results = FloatArray(1)
                    Location.distanceBetween(
                        it.addressLatitude, it.addressLongitude,
                        failedReq.addressLatitude, failedReq.addressLongitude,
                        results
                    )
                    val dist = results[0]
                    // The formatter has no time zone set, but the parsed offset fixes the instant.
                    // A malformed string makes parse throw, which falls to the inner catch and
                    // inserts the row unchecked.
                    val insertedAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
                        .parse(it.insertDatetime)!!
                    // This value only feeds the log line.
                    val ageMs = System.currentTimeMillis() - insertedAt.time
                    // As on the non-2xx path, a row within 5 m is a duplicate whatever its age, so
                    // the retries of one fix, however long their backoff, queue it once.
                    if (dist < DUPLICATE_DISTANCE_METERS) {
                        Log.w("LocationRepo", "رد درج: تکراری (d=${dist}m, dt=${ageMs}ms)")
                        true
                    } else false
                } ?: false

                if (!isDuplicateWithLastPending) {
                    dao.insert(failedReq.toPending())
                }
            } catch (checkError: Exception) {
                Log.w("LocationRepo", "خطا در بررسی lastPending در catch: ${checkError.message}, درج بدون چک")
                dao.insert(failedReq.toPending())
            }
            Log.e("LocationRepo", "خطای ارسال موقعیت: ${e.message}", e)
            return Result.failure(e)
        }
    }

    suspend fun sendEndOfRoute(): Result<Unit> {
        // With no accepted fix, this fails at once, with no retry and no pending row.
        val loc = lastValidLocation ?: return Result.failure(Exception("No location available"))
        return retryWithBackoff(MAX_RETRY_COUNT) {
            // The same fix is resent on every attempt, each time with a new, later timestamp.
            val ts = generateUniqueTimestamp(loc.time)
            val speedKmh = if (loc.speed < MIN_SPEED_THRESHOLD_MS) {
                0f
            } else {
                loc.speed * 3.6f
            }
            val endReq = SendLocationRequest(
                addressLatitude = loc.latitude,
                addressLongitude = loc.longitude,
                speed = speedKmh,
                insertDatetime = ts,
                gpsDeviceId = deviceIdProvider.getDeviceId(),
                accuracy = loc.accuracy.toInt(),
                isEndOfRoute = true,
                isInvalidLog = false
            )
            // An exception thrown by this call is not caught inside the block, so it leaves
            // retryWithBackoff and reaches the caller without a pending row.
            val response = apiService.sendLocation(endReq)
            if (response.isSuccessful) {
                fileLogger.logSendLocation(endReq, loc.accuracy)
                Log.d("LocationRepo", "Final location with end-of-route sent successfully")
                // پاک کردن آخرین مکان ذخیره‌شده پس از endOfRoute موفق
                scope.launch {
                    prefs.clearLastLocation()
                }
                // Unlike a regular send, success here does not call flushPending.
                Result.success(Unit)
            } else {
                // چک تکرار با lastPending قبل از insert (برای endOfRoute هم)
                try {
                    val lastPending = dao.getLastPending()
                    val isDuplicateWithLastPendingEnd = lastPending?.let {
                        val results = FloatArray(1)
                        Location.distanceBetween(
                            it.addressLatitude, it.addressLongitude,
                            endReq.addressLatitude, endReq.addressLongitude,
                            results
                        )
                        val dist = results[0]
                        if (dist < DUPLICATE_DISTANCE_METERS) {
                            Log.w("LocationRepo", "رد درج endOfRoute در pending: تقریباً تکراری با آخرین pending (d=${dist}m)")
                            true
                        } else false
                    } ?: false

                    if (!isDuplicateWithLastPendingEnd) {
                        // The queued row keeps isEndOfRoute true, so the bulk upload still marks
                        // the route's end.
                        dao.insert(endReq.toPending())
                    }
                } catch (e: Exception) {
                    Log.w("LocationRepo", "خطا در بررسی lastPending برای endOfRoute: ${e.message}, درج بدون چک")
                    dao.insert(endReq.toPending())
                }
                Result.failure(Exception("End-of-route send failed: ${response.code()}"))
            }
        }
    }

    suspend fun saveEndOfRouteToPending() {
        // Falls back to the fix saved in prefs. When neither exists, the method returns without
        // writing anything.
        val loc = lastValidLocation ?: prefs.getLastLocationBlocking() ?: return
        val ts = generateUniqueTimestamp(loc.time)
        val speedKmh = if (loc.speed < MIN_SPEED_THRESHOLD_MS) {
            0f
        } else {
            loc.speed * 3.6f
        }
        val endReq = SendLocationRequest(
            addressLatitude = loc.latitude,
            addressLongitude = loc.longitude,
            speed = speedKmh,
            insertDatetime = ts,
            gpsDeviceId = deviceIdProvider.getDeviceId(),
            accuracy = loc.accuracy.toInt(),
            isEndOfRoute = true,
            isInvalidLog = false
        )

        try {
            val lastPending = dao.getLastPending()
            val isDuplicateWithLastPendingToPending = lastPending?.let {
                val results = FloatArray(1)
                Location.distanceBetween(
                    it.addressLatitude, it.addressLongitude,
                    endReq.addressLatitude, endReq.addressLongitude,
                    results
                )
                val dist = results[0]
                // The same 5 m rule applies: if the newest pending row is within 5 m, no
                // end-of-route row is stored.
                if (dist < DUPLICATE_DISTANCE_METERS) {
                    Log.w("LocationRepo", "رد درج endOfRoute_to_pending: تقریباً تکراری با آخرین pending (d=${dist}m)")
                    true
                } else false
            } ?: false

            if (!isDuplicateWithLastPendingToPending) {
                dao.insert(endReq.toPending())
            }
        } catch (e: Exception) {
            Log.w("LocationRepo", "خطا در بررسی lastPending برای saveEndOfRouteToPending: ${e.message}, درج بدون چک")
            dao.insert(endReq.toPending())
        }
    }

    /**
     * Returns the first success. Otherwise it returns the result of the extra call made after the
     * loop.
     */
    private suspend fun <T> retryWithBackoff(
        maxRetries: Int,
        initialDelay: Long = RETRY_DELAY_MS,
        block: suspend () -> Result<T>
    ): Result<T> {
        var currentDelay = initialDelay
        // Trace with maxRetries 3: call, wait 2000 ms, call, wait 4000 ms, call, then a fourth
        // call at 410 with no wait. That is up to four calls in all.
        repeat(maxRetries) { i ->
            val result = block()
            if (result.isSuccess) return result
            if (i < maxRetries - 1) {
                Log.w("LocationRepo", "تلاش ${i + 1} ناموفق، تلاش مجدد در ${currentDelay}ms")
                delay(currentDelay)
                currentDelay *= 2
            }
        }
        return block()
    }

    suspend fun flushPending() {
        // Takes a snapshot of the table. Rows added while the upload is in flight are not part of
        // this batch.
        val pendingList = dao.getAll()
        if (pendingList.isEmpty()) return

        // The same DTO list is reused on every retry, so all attempts send identical rows.
        val dtoList = pendingList.map { it.toDto() }
        retryWithBackoff(MAX_RETRY_COUNT) {
            try {
                val response = apiService.bulkSendLocations(dtoList)
                if (response.isSuccessful) {
                    // Deletes only the snapshot's ids. Rows inserted meanwhile stay for the next
                    // flush, and a failed batch leaves every row in place.
                    dao.deleteByIds(pendingList.map { it.id })
                    fileLogger.logBulkSend(dtoList)
                    Log.d("LocationRepo", "Bulk send موفقیت‌آمیز - ${dtoList.size} آیتم")
                    Result.success(Unit)
                } else {
                    Result.failure(Exception("خطا در ارسال دسته‌ای: ${response.code()}"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    private fun isStale(location: Location): Boolean {
        return try {
            val nowNanos = SystemClock.elapsedRealtimeNanos()
            // Both values come from the boot-relative clock, so changes to the wall clock do not
            // affect the age. Example: an age of 7 s exceeds 5000 ms, so the fix is stale.
            val ageNanos = nowNanos - location.elapsedRealtimeNanos
            val ageMs = TimeUnit.NANOSECONDS.toMillis(ageNanos)
            ageMs > STALE_LOCATION_MS
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * Copies the request field for field, except that isInvalidLog is always stored as false.
     */
    private fun SendLocationRequest.toPending() = PendingLocation(
        addressLatitude = this.addressLatitude,
        addressLongitude = this.addressLongitude,
        speed = this.speed,
        insertDatetime = this.insertDatetime,
        gpsDeviceId = this.gpsDeviceId,
        accuracy = this.accuracy,
        isEndOfRoute = this.isEndOfRoute,
        isInvalidLog = false
    )

    private fun PendingLocation.toDto() = PendingLocationDto(
        id = this.id,
        // No car is stored with a pending fix; the server knows the driver's car from the token.
        carId = 0,
        addressLatitude = this.addressLatitude,
        addressLongitude = this.addressLongitude,
        speed = this.speed,
        insertDatetime = this.insertDatetime,
        gpsDeviceId = this.gpsDeviceId,
        accuracy = this.accuracy,
        isEndOfRoute = this.isEndOfRoute,
        isInvalidLog = this.isInvalidLog
    )
}
