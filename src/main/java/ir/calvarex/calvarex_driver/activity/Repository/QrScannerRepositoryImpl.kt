/*
 * Turns a scanned QR payload into a login call. It extracts the token, prefixes it with
 * "qr-code-token ", and sends it alongside a body holding the Android id, a freshly generated UUID
 * and the device type.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import ir.calvarex.calvarex_driver.activity.Model.QrLoginRequest
import ir.calvarex.calvarex_driver.activity.Model.QrLoginResponse
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Utils.DeviceInfoProvider

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONObject

import retrofit2.Response

@Singleton
class QrScannerRepositoryImpl @Inject constructor(
    private val api: ApiService,
    private val deviceInfoProvider: DeviceInfoProvider
) : QrScannerRepository {

    override suspend fun loginWithQr(
        qrToken: String,
        androidId: String
    ): Response<QrLoginResponse> {
        // Falls back to the whole scanned string when it isn't JSON or lacks a QRCodeToken field:
        // {"QRCodeToken":"abc"} yields abc, and plain abc stays abc.
        val token = try { JSONObject(qrToken).getString("QRCodeToken") } catch (e: Exception) { qrToken }
        return api.loginWithQr(
            "qr-code-token $token",
            QrLoginRequest(
                androidId,
                deviceInfoProvider.generateFreshUUID(),
                deviceInfoProvider.deviceType
            )
        )
    }
}
