package ir.calvarex.calvarex_driver.activity.Model

/**
 * Reply to SignOut; the app reads only whether the call succeeded.
 */
data class SignOutResponse(
    val status: Boolean,
    val message: String
)
