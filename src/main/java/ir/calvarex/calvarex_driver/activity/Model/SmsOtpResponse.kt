/*
 * Pairs a success flag with a message string as an immutable value.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class SmsOtpResponse(
    val success: Boolean,
    val message : String
    )
