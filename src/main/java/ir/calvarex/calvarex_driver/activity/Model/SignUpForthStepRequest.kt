/*
 * Pairs an Int model value with a list of DriverFreeTime entries.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class SignUpForthStepRequest(
    val model: Int,
    val driverFreeTime: List<DriverFreeTime>,
)
