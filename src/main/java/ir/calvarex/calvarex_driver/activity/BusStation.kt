/*
 * Immutable value holding a bus station's id, name, passenger count and status, compared by all
 * four fields.
 */
package ir.calvarex.calvarex_driver.activity

data class BusStation(
    val id: Int,
    val name: String,
    val passengers: Int,
    val status: StationStatus
)
