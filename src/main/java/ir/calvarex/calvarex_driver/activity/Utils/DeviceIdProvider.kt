/*
 * Contract for getting a device identifier string from an implementation.
 */
package ir.calvarex.calvarex_driver.activity.Utils

interface DeviceIdProvider {
    fun getDeviceId(): String
}
