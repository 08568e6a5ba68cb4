/*
 * Holds a name, nullable email, roles, and a token plus refresh token with string expirations.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class DataTokenQrCodeLogin(
    val personName: String,
    val email: String?,
    val token: String,
    val roles: List<String>,
    val expiration: String,
    val refreshToken: String,
    val refreshTokenExpirationDateTime: String
)
