/*
 * Immutable value for a car type: id, name, type code and label, seats and car count.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class CarType(
    val carTypeId: Int,
    val carTypeName: String,
    val type: Int,
    val typeStr: String,
    val seatsNumber: Int,
    val carCount: Int
)
