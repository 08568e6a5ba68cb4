package ir.calvarex.calvarex_driver.activity.Utils

import android.content.Context
import android.provider.Settings

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceIdProviderImpl @Inject constructor(
    private val context: Context
) : DeviceIdProvider {

    /**
     * The same ANDROID_ID always maps to the same name-based UUID. If reading or hashing fails, a
     * random UUID is returned, and it differs on every call.
     */
    override fun getDeviceId(): String {
        return try {
            // استفاده از ANDROID_ID برای تولید یک شناسه یکتا
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )

            // ساخت یک UUID از ANDROID_ID برای یکنواختی بیشتر
            UUID.nameUUIDFromBytes(androidId!!.toByteArray()).toString()

        } catch (e: Exception) {
            // در صورت خطا، یک UUID تصادفی تولید کن
            UUID.randomUUID().toString()
        }
    }
}
