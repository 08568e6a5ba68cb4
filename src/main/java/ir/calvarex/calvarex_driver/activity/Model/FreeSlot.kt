package ir.calvarex.calvarex_driver.activity.Model

/**
 * All fields have default values, so the class can also be
 * created without arguments.
 */
data class FreeSlot(
    val startTime: String = "",
    val endTime:   String = "",
    val latitude:  Double? = null,
    val longitude: Double? = null
)
