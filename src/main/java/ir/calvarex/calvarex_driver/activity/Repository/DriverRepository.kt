/*
 * Sends the fifth sign-up step as multipart parts and turns the outcome into Result<Unit>. The
 * request runs on Dispatchers.IO.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MultipartBody

@Singleton
class DriverRepository @Inject constructor(
    private val apiService: ApiService
) {

    suspend fun signUpFifthStep(parts: List<MultipartBody.Part>): Result<Unit> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.signUpFifthStep(parts)
                // A 2xx status is success, and the response body is ignored.
                if (response.isSuccessful) {
                    Result.success(Unit)
                } else {
                    // Reading errorBody() consumes the error stream. If there is no error body,
                    // the fixed fallback text becomes the exception message.
                    val errMessage = response.errorBody()?.string() ?: "خطا در ارتباط با سرور"
                    Result.failure(Exception(errMessage))
                }
            } catch (e: Exception) {
                // Network and conversion exceptions are returned as failure rather than thrown.
                Result.failure(e)
            }
        }
    }
}
