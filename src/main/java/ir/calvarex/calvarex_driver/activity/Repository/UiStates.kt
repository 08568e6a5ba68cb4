/*
 * Load states a screen shows for a list of untyped results.
 */
package ir.calvarex.calvarex_driver.activity.Repository

sealed class UiStates {
    object Loading : UiStates()
    object Empty : UiStates()
    object Error : UiStates()
    data class Success(val passengers: List<Any>) : UiStates()
}
