/*
 * Holds only a status flag and a message, with no payload.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class ApiResponse(
    val status: Boolean,
    val message: String
)
