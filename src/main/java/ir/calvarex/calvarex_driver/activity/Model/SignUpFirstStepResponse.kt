/*
 * Holds the reply to the first sign-up step as immutable values.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class SignUpFirstStepResponse(
    val success: Boolean,
    val message: String,
    val redirectToMainPanel: Boolean,
    val accountState: Int
)
