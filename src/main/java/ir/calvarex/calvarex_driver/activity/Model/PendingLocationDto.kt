/*
 * Holds one location sample for a car: coordinates, speed, accuracy, a timestamp kept as text, a
 * device id, and end-of-route and invalid-log flags.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class PendingLocationDto(
    val id: Long,
    val carId: Int,
    val addressLatitude: Double,
    val addressLongitude: Double,
    val speed: Float,
    val insertDatetime: String,
    val gpsDeviceId: String,
    val accuracy: Int,
    val isEndOfRoute: Boolean,
    val isInvalidLog: Boolean
)
