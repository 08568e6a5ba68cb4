/*
 * Asks AuthRepository to send an OTP SMS to phone and returns its SmsOtpResponse unchanged;
 * IOException is declared for Java callers.
 */
package ir.calvarex.calvarex_driver.activity.UseCase

import ir.calvarex.calvarex_driver.activity.Model.SmsOtpResponse
import ir.calvarex.calvarex_driver.activity.Repository.AuthRepository
import java.io.IOException
import javax.inject.Inject

class SendSmsOtpUseCase @Inject constructor(private val repo: AuthRepository) {
    @Throws(IOException::class)
    suspend operator fun invoke(phone: String): SmsOtpResponse =
        repo.sendSmsOtp(phone)
}
