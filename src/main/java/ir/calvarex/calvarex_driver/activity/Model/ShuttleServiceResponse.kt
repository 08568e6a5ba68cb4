/*
 * Wraps a list of ShuttleService entries in one data field.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class ShuttleServiceResponse(
    val data: List<ShuttleService>
)
