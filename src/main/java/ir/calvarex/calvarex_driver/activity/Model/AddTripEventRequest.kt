/*
 * Carries one trip event's type, description, time, position and driver as a Gson-mapped object.
 */
package ir.calvarex.calvarex_driver.activity.Model

import com.google.gson.annotations.SerializedName

data class AddTripEventRequest(
    @SerializedName("shuttleTripEventTypeId") val shuttleTripEventTypeId: Int,
    @SerializedName("description") val description: String,
    @SerializedName("eventTime") val eventTime: String,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("driverId") val driverId: Int
)
