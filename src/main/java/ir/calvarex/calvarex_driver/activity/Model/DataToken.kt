/*
 * Holds a token and refresh token with their expiry strings, plus name, optional email and roles.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class DataToken(
    val personName: String,
    val email: String?,
    val token: String,
    val roles: List<String>,
    val expiration: String,
    val refreshToken: String,
    val refreshTokenExpirationDateTime: String
)
