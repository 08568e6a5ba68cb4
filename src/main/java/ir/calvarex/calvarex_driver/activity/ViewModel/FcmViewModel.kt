package ir.calvarex.calvarex_driver.activity.ViewModel

import android.content.Context

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import ir.calvarex.calvarex_driver.activity.Utils.NetworkModule

import javax.inject.Inject

@HiltViewModel
class FcmViewModel @Inject constructor(
    private val apiService: ApiService,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Sends the token that FCMService stored under "FCM_TOKEN" in "FCM_PREFS"; nothing is sent
     * while none is stored.
     */
    fun sendStoredToken() {
        context.getSharedPreferences("FCM_PREFS", Context.MODE_PRIVATE)
            .getString("FCM_TOKEN", null)
            ?.let { NetworkModule.savePushToken(apiService, it) }
    }
}
