/*
 * Groups a licence type code, a licence number and front and back file names for two documents
 * into one immutable value.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class SignUpSecondStepRequest(
    val drivingLicenceType  : Int,
    val drivingLicenceNumber: String,

    val nationalCardDocumentFrontFileName    : String,
    val nationalCardDocumentBackFileName     : String,
    val drivingLicenceDocumentFrontFileName  : String,
    val drivingLicenceDocumentBackFileName   : String,
)
