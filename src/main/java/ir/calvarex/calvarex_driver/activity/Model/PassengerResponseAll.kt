/*
 * Holds one page of PassengerAll items, plus the total count, page count, page number and page
 * size.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class PassengerResponseAll(
    val totalCount: Int,
    val totalPages: Int,
    val page: Int,
    val pageSize: Int,
    val items: List<PassengerAll>
)
