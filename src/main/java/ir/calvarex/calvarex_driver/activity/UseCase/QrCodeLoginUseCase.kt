/*
 * Forwards the scanned QR token and the device identifier to QrScannerRepository and returns the
 * raw Response, so the caller checks the HTTP status itself.
 */
package ir.calvarex.calvarex_driver.activity.UseCase

import ir.calvarex.calvarex_driver.activity.Model.QrLoginResponse
import ir.calvarex.calvarex_driver.activity.Repository.QrScannerRepository
import javax.inject.Inject
import retrofit2.Response

class QrCodeLoginUseCase @Inject constructor(
    private val repository: QrScannerRepository
) {
    suspend operator fun invoke(qrToken: String, androidId: String): Response<QrLoginResponse> {
        return repository.loginWithQr(qrToken, androidId)
    }
}
