/*
 * One location report: coordinates, speed, accuracy, a timestamp kept as a string, a device id and
 * two status flags.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class SendLocationRequest(
    val addressLatitude: Double,
    val addressLongitude: Double,
    val speed: Float,
    val insertDatetime: String,
    val gpsDeviceId: String,
    val accuracy: Int,
    val isEndOfRoute: Boolean,
    val isInvalidLog: Boolean
)
