/*
 * Wraps ApiService calls for OTP login, registration, profile and document upload, turning
 * Retrofit responses into the shapes callers expect. sendSmsOtp asks deviceInfo to generate a
 * session identifier, while otpLogin and otpRegisteration send deviceInfo's current identifier
 * with the code. Failures are handled differently in each method: sendSmsOtp and the uploads
 * return error values, the OTP calls throw IOException, getMyProfile emits Resource states through
 * a Flow, and updateProfile returns the API result unchanged.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import com.google.gson.Gson
import ir.calvarex.calvarex_driver.activity.Model.OtpLoginDuringRegisterResponse
import ir.calvarex.calvarex_driver.activity.Model.OtpLoginRequest
import ir.calvarex.calvarex_driver.activity.Model.OtpLoginResponse
import ir.calvarex.calvarex_driver.activity.Model.ProfileScreenData
import ir.calvarex.calvarex_driver.activity.Model.SmsOtpResponse
import ir.calvarex.calvarex_driver.activity.Model.UpdateProfileRequest
import ir.calvarex.calvarex_driver.activity.Model.UpdateProfileResponse
import ir.calvarex.calvarex_driver.activity.Model.UploadDocumentResponse
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * One instance per injection component, so every caller shares the same api and deviceInfo.
 */
@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val api: ApiService,
    private val deviceInfo: DeviceInfoProvider
) : AuthRepository {

    override suspend fun sendSmsOtp(phone: String): SmsOtpResponse {
        // Each send requests a fresh session identifier, whereas the OTP calls below only read the
        // current one.
        val response = api.sendSmsOtp(
            phone,
            deviceInfo.generateNewSessionUUID(),
            deviceInfo.deviceType
        )
        return if (response.isSuccessful) {
            SmsOtpResponse(true, "کد ارسال شد")
        } else {
            val errorBody = response.errorBody()?.string()
            // Gson returns null for a null body, and the catch maps malformed JSON to null, so
            // both cases fall to the raw-text branch.
            val error = try {
                Gson().fromJson(errorBody, ErrorResponse::class.java)
            } catch (e: Exception) {
                null
            }

            // A reported account state gets the "accountState:" prefix so callers can tell it from
            // plain text; state 3 gives "accountState:3".
            if (error?.accountState != null) {
                SmsOtpResponse(false, "accountState:${error.accountState}")
            } else {
                // A missing or empty body falls back to the fixed default message.
                SmsOtpResponse(false, errorBody?.takeIf { it.isNotEmpty() } ?: "خطا در ارسال کد")
            }
        }
    }

    override suspend fun otpLogin(mobile: String, otp: String): OtpLoginResponse {
        val request = OtpLoginRequest(
            mobile = mobile,
            otp = otp,
            deviceIdentifier = deviceInfo.getCurrentSessionUUID(),
            deviceType = deviceInfo.deviceType
        )
        val response = api.otpLogin(request)
        // A non-success response becomes an IOException carrying the server's error text, or a
        // fixed message when that text is empty.
        return if (response.isSuccessful) response.body()!!
        else throw IOException(response.errorBody()?.string().orEmpty().ifEmpty { "خطای احراز هویت" })

    }

    override suspend fun otpRegisteration(mobile: String, otp: String): OtpLoginDuringRegisterResponse {
        // The request matches otpLogin's, but the device type is the literal 1 instead of
        // deviceInfo.deviceType.
        val request = OtpLoginRequest(
            mobile = mobile,
            otp = otp,
            deviceIdentifier = deviceInfo.getCurrentSessionUUID(),
            deviceType = 1
        )
        val response = api.otpRegisteration(request)
        return if (response.isSuccessful) response.body()!!
        else throw IOException(response.errorBody()?.string().orEmpty().ifEmpty { "خطای احراز هویت" })
    }

    override suspend fun getMyProfile(): Flow<Resource<ProfileScreenData>> = flow {
        try {
            // Loading is emitted first, so collectors see it before any Success or Error.
            emit(Resource.Loading())
            val response = api.getMyProfile()
            if (response.isSuccessful) {
                // A successful response with no body is reported as an Error, not an empty
                // Success.
                response.body()?.let { profileResponse ->
                    val data = ProfileScreenData(
                        profile = profileResponse.data
                    )
                    emit(Resource.Success(data))
                } ?: emit(Resource.Error("داده‌ای دریافت نشد"))
            } else {
                emit(Resource.Error("خطا در دریافت اطلاعات: ${response.code()}"))
            }
        } catch (e: HttpException) {
            emit(Resource.Error("خطای سرور: ${e.localizedMessage}"))
        } catch (e: IOException) {
            emit(Resource.Error("خطا در اتصال به اینترنت"))
        } catch (e: Exception) {
            emit(Resource.Error("خطای غیرمنتظره: ${e.localizedMessage}"))
        }
    }

    override suspend fun updateProfile(request: UpdateProfileRequest): UpdateProfileResponse {
        return api.updateProfile(request)
    }

    override suspend fun uploadDriverDocument(type: Int, file: File): Resource<Boolean> {
        return uploadDocument(type, file, api::uploadDriverDocument)
    }

    override suspend fun uploadCarDocument(type: Int, file: File): Resource<Boolean> {
       return uploadDocument(type, file, api::uploadCarDocument)
    }

    private suspend fun uploadDocument(
        type: Int,
        file: File,
        apiCall: suspend (Int, MultipartBody.Part) -> Response<UploadDocumentResponse>
    ): Resource<Boolean> {
        return try {
            val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
            val body = MultipartBody.Part.createFormData("File", file.name, requestFile)

            val response = apiCall(type, body)

            // When the error body is absent, the template inserts the text "null".
            if (response.isSuccessful) Resource.Success(true)
            else Resource.Error("خطا در آپلود: ${response.errorBody()?.string()}")

        } catch (e: Exception) {
            // Any exception, including a failure to read the file, is returned as an Error value,
            // not thrown.
            Resource.Error("خطا: ${e.message}")
        }
    }
}
