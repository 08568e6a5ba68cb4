/*
 * Wraps a single non-null ProfileData value in its own type.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class ProfileScreenData(
    val profile: ProfileData
)
