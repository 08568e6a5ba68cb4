/*
 * Carries vehicle brand, type and colour ids, a model year and four pelak text segments as one
 * value.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class SignUpThirdStepRequest(
    val vehicleBrandId: Int,
    val carTypeId: Int,
    val carColorId: Int,
    val carModelYear: Int,
    val pelakFirstSegment: String,
    val pelakSecondSegment: String,
    val pelakThirdSegment: String,
    val pelakFourthSegment: String,
)
