/*
 * Exposes AuthRepository.otpRegisteration as an injectable callable for sign-up, returning its
 * response unchanged; @Throws only declares IOException for Java callers.
 */
package ir.calvarex.calvarex_driver.activity.UseCase

import ir.calvarex.calvarex_driver.activity.Model.OtpLoginDuringRegisterResponse
import ir.calvarex.calvarex_driver.activity.Repository.AuthRepository
import java.io.IOException
import javax.inject.Inject

class OtpRegisterUseCase @Inject constructor(private val repo: AuthRepository) {
    @Throws(IOException::class)
    suspend operator fun invoke(mobile: String, otp: String): OtpLoginDuringRegisterResponse =
        repo.otpRegisteration(mobile, otp)
}
