/*
 * Describes a vehicle brand by id, two names, logo file name and active flag.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class VehicleBrand(
    val vehicleBrandId: Int,
    val vehicleBrandName: String,
    val vehicleBrandEnglishName: String,
    val logoFileName: String,
    val active: Boolean
)
