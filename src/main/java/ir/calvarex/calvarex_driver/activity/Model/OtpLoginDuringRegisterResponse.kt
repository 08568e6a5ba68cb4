/*
 * Carries the token from an OTP login made during registration, and flags for which further
 * details are required.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class OtpLoginDuringRegisterResponse(
    val dataToken: DataToken ,
    val isCarInfoRequired : Boolean ,
    val isDriverFreeTimeRequired : Boolean ,
    val isAuxiliaryDriversRequired : Boolean ,
    val isDriverHasCar: Boolean
)
