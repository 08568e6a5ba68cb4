/*
 * Wraps a list of Passenger items, without any paging fields.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class PassengerResponse(
    val items: List<Passenger>
)
