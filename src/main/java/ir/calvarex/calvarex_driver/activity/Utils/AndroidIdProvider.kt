package ir.calvarex.calvarex_driver.activity.Utils

import android.content.Context
import android.provider.Settings

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

/**
 * The device's ANDROID_ID, sent with a QR login to name the device.
 */
class AndroidIdProvider @Inject constructor(
    @ApplicationContext private val context: Context
) {
    fun getAndroidId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
