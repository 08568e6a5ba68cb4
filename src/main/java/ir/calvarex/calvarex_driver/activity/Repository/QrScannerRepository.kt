/*
 * Contract for QR login: it takes the scanned token and Android id and returns the raw Retrofit
 * response.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import ir.calvarex.calvarex_driver.activity.Model.QrLoginResponse

import retrofit2.Response

interface QrScannerRepository {
    suspend fun loginWithQr(qrToken: String, androidId: String): Response<QrLoginResponse>
}
