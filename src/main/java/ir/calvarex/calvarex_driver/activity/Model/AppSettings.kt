/*
 * Groups login and registration switches, two colour strings and an organization name.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class AppSettings(
    val isQrCodeLoginEnabled: Boolean,
    val isSmsLoginEnabled: Boolean,
    val isRegistrationEnabled: Boolean,
    val primaryColorHex: String,
    val secondaryColorHex: String,
    val organizationName: String
)
