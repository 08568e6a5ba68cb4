/*
 * Bundles a GenerateJwtResponse with an integer account state and a redirectToCompeleteProfile
 * flag.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class AuthenticationResponseWrapper(
    val authenticationResponse: GenerateJwtResponse,
    val accountState: Int,
    val redirectToCompeleteProfile: Boolean
)
