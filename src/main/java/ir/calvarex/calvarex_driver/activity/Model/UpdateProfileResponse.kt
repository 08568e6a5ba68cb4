/*
 * Holds a result message and a flag saying whether the phone number changed.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class UpdateProfileResponse(
    val message: String,
    val isPhoneNumberChanged: Boolean
)
