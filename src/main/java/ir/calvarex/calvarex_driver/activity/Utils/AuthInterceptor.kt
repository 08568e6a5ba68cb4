package ir.calvarex.calvarex_driver.activity.Utils

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the Authorization header to every request sent through this OkHttp client.
 */
class AuthInterceptor @Inject constructor(
    private val prefManager: PreferenceManager
) : Interceptor {
    /**
     * Preferences are read with blocking calls on OkHttp's worker thread on every request.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // 1) توکن و نوع لاگین را بخوان
        val accessToken = prefManager.getAccessTokenBlocking()
        prefManager.getRefreshTokenBlocking()
        val loginType = prefManager.getLoginTypeBlocking()

        // 2) هدر Authorization را به‌درستی بساز
        val authHeader: String? = when (loginType) {
            "QR" -> "qr-code-token $accessToken"
            "OTP" -> "Bearer $accessToken"
            else -> null
        }

        // 3) درخواست را بساز و هدر را در صورت نیاز اضافه کن
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        // A login type other than "QR" or "OTP", null included, sends the request with no
        // Authorization header. addHeader appends, so it does not replace an existing header.
        authHeader?.let {
            requestBuilder.addHeader("Authorization", it)
        }

        // 4) درخواست آماده را ارسال کن
        return chain.proceed(requestBuilder.build())
    }
}
