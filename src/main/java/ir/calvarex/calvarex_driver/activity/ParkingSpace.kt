/*
 * Plain value holder for a parking spot with integer price and duration.
 */
package ir.calvarex.calvarex_driver.activity

data class ParkingSpace(
    val name: String,
    val address: String,
    val price: Int,
    val timeMinutes: Int
)
