/*
 * Immutable value pairing a car colour's id and name with a car count.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class CarColor(
    val carColorId: Int,
    val colorName: String,
    val carCount: Int
)
