/*
 * Describes one shuttle service as Gson parses it; each @SerializedName ties a JSON key to a
 * field, so several Kotlin names differ from the JSON names.
 */
package ir.calvarex.calvarex_driver.activity.Model

import com.google.gson.annotations.SerializedName

/**
 * Renaming a property leaves parsing unchanged only while its annotation stays; for example, JSON
 * routeStationCount fills stationCount.
 */
data class ShuttleService(
    @SerializedName("shuttleServiceId")
    val id: Int,
    @SerializedName("shuttleServiceName")
    val shuttleServiceName: String,
    @SerializedName("routeStationCount")
    val stationCount: Int,
    @SerializedName("firstRouteStationName")
    val firstStation: String,
    @SerializedName("lastRouteStationName")
    val lastStation: String,
    @SerializedName("genderStr")
    val gender: String,
    @SerializedName("passengerCount")
    val passengerCount: Int,
    @SerializedName("isOnTrip")
    val isOnTrip: Boolean,
    @SerializedName("workShiftStateNameList")
    val workShiftStateNameList: List<String>
)
