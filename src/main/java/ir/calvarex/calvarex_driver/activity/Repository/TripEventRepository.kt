/*
 * Wraps two server calls for trip events and returns every outcome as a Result, so exceptions do
 * not reach callers. fetchTripEvents maps the response's data items to TripEventType by id and
 * title. sendTripEvent stamps a report with the current driver id from PreferenceManager and the
 * current Tehran time, then posts it.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import ir.calvarex.calvarex_driver.activity.Model.AddTripEventRequest
import ir.calvarex.calvarex_driver.activity.Model.TripEventType
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager
import jakarta.inject.Inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TripEventRepository @Inject constructor(
    private val api: ApiService,
    private val pref: PreferenceManager
) {

    suspend fun fetchTripEvents(): Result<List<TripEventType>> {
        return try {
            val response = api.getTripEventTypes()
            if (response.isSuccessful) {
                // A successful response with a null body or null data gives an empty list, not a
                // failure.
                val list = response.body()?.data
                    ?.map { TripEventType(it.id, it.title) } ?: emptyList()
                Result.success(list)
            } else {
                // A non-2xx response becomes a failure whose message carries the HTTP status code.
                Result.failure(Exception("خطا در دریافت گزارش‌ها: ${response.code()}"))
            }
        } catch (e: Exception) {
            // Network and parsing exceptions end up here and are returned as a failure.
            Result.failure(e)
        }
    }

    suspend fun sendTripEvent(
        eventTypeId: Int,
        description: String,
        latitude: Double,
        longitude: Double
    ): Result<Unit> {
        return try {
            // The driver id is read inside the try, so an exception while reading it is also
            // returned as a failure.
            val driverId = pref.getDriverIdBlocking() // 👈 گرفتن راننده فعلی
            val request = AddTripEventRequest(
                shuttleTripEventTypeId = eventTypeId,
                description = description,
                eventTime = getCurrentDateTimeString(),
                latitude = latitude,
                longitude = longitude,
                driverId = driverId
            )

            val response = api.addTripEvent(request)
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                // Unlike fetchTripEvents, this failure message does not include the status code.
                Result.failure(Exception("ارسال گزارش با خطا مواجه شد"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun getCurrentDateTimeString(): String {
        // Tehran wall-clock time with its offset, as LocationRepository writes it. A new formatter
        // is built on each call because SimpleDateFormat is not thread-safe.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("Asia/Tehran")
        return sdf.format(Date())
    }
}
