/*
 * Plain id and title pair; equality compares both fields, as data classes do.
 */
package ir.calvarex.calvarex_driver.activity.Model

data class TripEventType( val id: Int,     val title: String)
