/*
 * Gson model of a server error body; fields missing from the JSON stay null.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    val message: String?,
    val code: Int?,
    val data: Any?,
    @SerializedName("accountState")
    val accountState: Int?
)
