/*
 * Holds an auxiliary driver's identity, licence details and optional document image URIs as an
 * immutable value.
 */
package ir.calvarex.calvarex_driver.activity.Model

import android.net.Uri

/**
 * Every field has a default, so AuxiliaryDriverInfo() builds a blank value.
 */
data class AuxiliaryDriverInfo(
    val firstName: String = "",
    val lastName: String = "",
    val nationalCode: String = "",
    val mobile: String = "",
    val drivingLicenceType: Short = 0,
    val drivingLicenceNumber: String = "",
    val nationalCardDocumentFrontFile: Uri? = null,
    val nationalCardDocumentBackFile: Uri? = null,
    val drivingLicenceDocumentFrontFile: Uri? = null,
    val drivingLicenceDocumentBackFile: Uri? = null
)
