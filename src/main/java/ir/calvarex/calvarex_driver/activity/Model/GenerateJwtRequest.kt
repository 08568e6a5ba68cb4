/*
 * Carries a token, refresh token and device identifier; deviceType is 1 when not passed.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class GenerateJwtRequest(
    val token: String,
    val refreshToken: String,
    val deviceIdentifier: String,
    val deviceType: Int = 1
)
