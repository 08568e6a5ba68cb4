/*
 * Pairs an integer day of week and start/end time strings with a coordinate.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class DriverFreeTime(
    val dayOfWeek: Int,
    val startTime: String,
    val endTime: String,
    val latitude: Double,
    val longitude: Double
)
