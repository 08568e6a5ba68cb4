/*
 * Screen states: idle, loading, an animation, or a success or error text.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

sealed class UiState {

    object Idle : UiState()
    object Loading : UiState()
    object ShowAnimation : UiState()
    data class Success(val msg: String) : UiState()
    data class Error(val err: String) : UiState()

}
