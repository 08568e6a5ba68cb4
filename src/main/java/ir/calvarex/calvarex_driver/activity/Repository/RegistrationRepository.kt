/*
 * Wraps two driver sign-up calls, document upload and second-step sign-up, and folds each into a
 * Result. A Result succeeds only on a 2xx response; otherwise it fails with the HTTP code in the
 * message, or with whatever exception was thrown.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import ir.calvarex.calvarex_driver.activity.Model.SignUpSecondStepRequest
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody

@Singleton
class RegistrationRepository @Inject constructor(
    private val apiService: ApiService,
) {
    suspend fun uploadDocument(
        type             : Int,
        file             : File,
        mimeType         : String,
        originalFileName : String,
        progressCallback : (Int) -> Unit,
    ): Result<Unit> = try {
        // An unparseable mimeType gives a null media type instead of throwing. progressCallback
        // receives percentages from 0 to 100 while the body streams the file.
        val body     = ProgressRequestBody(file, mimeType.toMediaTypeOrNull(), progressCallback)
        // The multipart field is named File, and the server receives originalFileName, not the
        // local file's name.
        val part     = MultipartBody.Part.createFormData("File", originalFileName, body)
        val response = apiService.uploadDriverDocsRegister(type, part)
        if (response.isSuccessful) Result.success(Unit)
        else Result.failure(Exception("Upload failed ${response.code()}"))
    } catch (e: Exception) {
        // Any exception, from the network or from building the request, becomes a failed Result
        // instead of reaching the caller.
        Result.failure(e)
    }

    suspend fun signUpSecondStep(body: SignUpSecondStepRequest): Result<Unit> = try {
        val response = apiService.signUpSecondStep(body)
        // The response body is ignored; only the status decides the outcome.
        if (response.isSuccessful) Result.success(Unit)
        else Result.failure(Exception("SignUp failed ${response.code()}"))
    } catch (e: Exception) {
        Result.failure(e)
    }
}
