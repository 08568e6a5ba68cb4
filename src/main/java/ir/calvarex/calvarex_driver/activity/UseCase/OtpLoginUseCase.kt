/*
 * Wraps AuthRepository.otpLogin as an injectable callable returning its response unchanged;
 * @Throws only declares IOException for Java callers.
 */
package ir.calvarex.calvarex_driver.activity.UseCase

import ir.calvarex.calvarex_driver.activity.Model.OtpLoginResponse
import ir.calvarex.calvarex_driver.activity.Repository.AuthRepository
import java.io.IOException
import javax.inject.Inject

class OtpLoginUseCase @Inject constructor(private val repo: AuthRepository) {
    @Throws(IOException::class)
    suspend operator fun invoke(mobile: String, otp: String): OtpLoginResponse =
        repo.otpLogin(mobile, otp)
}
