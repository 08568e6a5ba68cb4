package ir.calvarex.calvarex_driver.activity.Repository

/**
 * Covariance with Nothing lets the singleton states stand for any UiStates2 of T.
 */
sealed class UiStates2<out T> {
    object Loading : UiStates2<Nothing>()
    object Empty : UiStates2<Nothing>()
    object Error : UiStates2<Nothing>()
    data class Success<out T>(val data: List<T>) : UiStates2<T>()
}
