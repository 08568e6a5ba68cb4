/*
 * Pairs a message with a payload whose type each caller picks through T.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class ApiDataResponse<T>(
    val message: String,
    val data: T
)
