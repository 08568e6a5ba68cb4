/*
 * Holds one passenger record: identity, contact, organization and shift, with work times,
 * coordinates and address allowed to be null. Disability status comes both as an Int code and as a
 * String label.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class PassengerAll(
    val passengerId: Int,
    val passengerFullName: String,
    val nationalCode: String,
    val genderStr: String,
    val mobile: String,
    val organizationName: String,
    val workShiftName: String,
    val startWorkTime: String?,
    val endWorkTime: String?,
    val address_Latitude: Double?,
    val address_Longitude: Double?,
    val disablityStatus: Int,
    val disablityStatusStr: String,
    val address_Street: String?,
    val address: String?
)
