/*
 * Result of an OTP login: token, name, phone, and whether to redirect to profile completion.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class OtpLoginResponse(
    val dataToken : DataToken ,
    val phoneNumber : String ,
    val fullName : String ,
    val redirectToCompeleteProfile : Boolean
)
