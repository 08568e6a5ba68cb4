/*
 * Request body for an OTP login; deviceType defaults to 1 if omitted.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class OtpLoginRequest(
    val mobile : String ,
    val otp : String ,
    val deviceIdentifier : String ,
    val deviceType : Int = 1
)
