/*
 * Carries the device identifiers for a QR code login, with deviceType defaulting to 1.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class QrLoginRequest(
    val androidId: String,              // شناسه یکتای گوشی
    val deviceIdentifier: String,
    val deviceType: Int = 1
)
