/*
 * Holds a driver's profile as parsed by Gson, with flags telling which document files exist.
 */
package ir.calvarex.calvarex_driver.activity.Model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key pins the JSON name, so renaming a property leaves the mapping unchanged.
 */
data class GetMyProfileResponse(
    @SerializedName("data")
    val data: ProfileData,

    @SerializedName("hasNationalCardDocumentBackFileName")
    val hasNationalCardDocumentBackFileName: Boolean,

    @SerializedName("hasNationalCardDocumentFrontFileName")
    val hasNationalCardDocumentFrontFileName: Boolean,

    @SerializedName("hasCarDocumentFileName")
    val hasCarDocumentFileName: Boolean,

    @SerializedName("hasCarRentFileName")
    val hasCarRentFileName: Boolean
)
