/*
 * Holds the values of a driver profile update as one immutable data class: personal identity,
 * document expiry dates, parking coordinates and vehicle details.
 */
package ir.calvarex.calvarex_driver.activity.Model

/**
 * Only the six expiration-date fields and birthDate are nullable, so they may be left null; every
 * other property, including each id paired with its name, must be supplied at construction.
 */
data class UpdateProfileRequest(
    val firstName: String,
    val lastName: String,
    val mobile: String,
    val nationalCode: String,
    val insuranceExpirationDate: String?,
    val drivingLicenseExpirationDate: String?,
    val drivingHealthCardExpirationDate: String?,
    val driverSmartCardExpirationDate: String?,
    val parking_Latitude: Double,
    val parking_Longitude: Double,
    val gender: Boolean,
    val birthDate: String?,
    val vehicleBrandId: Int,
    val vehicleBrandName: String,
    val carTypeId: Int,
    val carTypeName: String,
    val carColorId: Int,
    val carColorName: String,
    val techincalInspectionExpirationDate: String?,
    val carSmartExpirationDate: String?,
    val drivingLicenceType: Int,
    val drivingLicenceNumber: String,
    val fatherName: String,
    val idCertNo: String,
    val idCertSerial: String,
    val personnelCode: String
)
