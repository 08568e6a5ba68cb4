/*
 * Gson reads the JSON key shuttleTripEventTypeId into id and title into title.
 */
package ir.calvarex.calvarex_driver.activity.Model

import com.google.gson.annotations.SerializedName

data class TripEventTypeDto(
    @SerializedName("shuttleTripEventTypeId")
    val id: Int,
    @SerializedName("title")
    val title: String,
)
