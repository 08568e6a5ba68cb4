/*
 * Describes a passenger by id, name, national code, mobile, organization and work shift.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class Passenger(
    val passengerId: Int,
    val passengerFullName: String,
    val nationalCode: String,
    val mobile: String,
    val organizationName: String,
    val workShiftName: String
)
