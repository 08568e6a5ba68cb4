/*
 * Has the same seven fields and types as DataTokenQrCodeLogin, with a nullable email and
 * expiration strings for the token and the refresh token.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class GenerateJwtResponse(
    val personName: String,
    val email: String?,
    val token: String,
    val roles: List<String>,
    val expiration: String,
    val refreshToken: String,
    val refreshTokenExpirationDateTime: String
)
