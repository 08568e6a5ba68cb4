/*
 * A sealed state holder: Loading carries nothing, Success carries data, and Error carries a
 * message plus optional data.
 */
package ir.calvarex.calvarex_driver.activity.Repository

sealed class Resource<T>(val data: T? = null, val message: String? = null) {
    class Loading<T> : Resource<T>()
    class Success<T>(data: T) : Resource<T>(data)
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)
}
