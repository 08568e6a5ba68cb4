/*
 * Result of a QR login: a token, plus a nullable phone number and name.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class QrLoginResponse(
    val dataToken: DataTokenQrCodeLogin,
    val phoneNumber: String?,      // اختیاری
    val fullName: String?          // اختیاری
)
