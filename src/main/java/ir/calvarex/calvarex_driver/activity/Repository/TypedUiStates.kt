package ir.calvarex.calvarex_driver.activity.Repository

/**
 * Covariance with Nothing lets the singleton states stand for any TypedUiStates of T.
 */
sealed class TypedUiStates<out T> {
    object Loading : TypedUiStates<Nothing>()
    object Empty : TypedUiStates<Nothing>()
    object Error : TypedUiStates<Nothing>()
    data class Success<out T>(val data: List<T>) : TypedUiStates<T>()
}
