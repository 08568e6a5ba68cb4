/*
 * Declares the login, registration, profile and document-upload calls as suspend functions, with
 * no implementation here. The result styles differ. Profile loading emits a Flow of Resource,
 * uploads return Resource<Boolean>, and the OTP calls return raw response models, leaving error
 * handling to callers.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import ir.calvarex.calvarex_driver.activity.Model.OtpLoginDuringRegisterResponse
import ir.calvarex.calvarex_driver.activity.Model.OtpLoginResponse
import ir.calvarex.calvarex_driver.activity.Model.ProfileScreenData
import ir.calvarex.calvarex_driver.activity.Model.SmsOtpResponse
import ir.calvarex.calvarex_driver.activity.Model.UpdateProfileRequest
import ir.calvarex.calvarex_driver.activity.Model.UpdateProfileResponse

import java.io.File
import java.io.IOException

import kotlinx.coroutines.flow.Flow

interface AuthRepository{
    suspend fun updateProfile(request: UpdateProfileRequest): UpdateProfileResponse
    suspend fun getMyProfile(): Flow<Resource<ProfileScreenData>>
    /**
     * The type argument selects which driver document the file is for.
     */
    suspend fun uploadDriverDocument(type: Int, file: File): Resource<Boolean>

    suspend fun uploadCarDocument(type: Int, file: File): Resource<Boolean>

    @Throws(IOException::class)
    suspend fun otpLogin(mobile: String, otp: String): OtpLoginResponse

    @Throws(IOException::class)
    suspend fun otpRegisteration(mobile: String, otp: String): OtpLoginDuringRegisterResponse

    @Throws(IOException::class)
    suspend fun sendSmsOtp(phone: String): SmsOtpResponse
}
