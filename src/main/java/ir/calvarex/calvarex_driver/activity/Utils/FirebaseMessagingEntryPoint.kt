package ir.calvarex.calvarex_driver.activity.Utils

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService

/**
 * این اینترفیس به وسیلهٔ Hilt EntryPoint اجازه می‌دهد
 * خارج از کلاس‌هایی که @AndroidEntryPoint ندارند (مثلاً Service یا BroadcastReceiver)
 * به وابستگی‌های Singleton (مثل ApiService) دسترسی پیدا کنید.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface FirebaseMessagingEntryPoint {
    fun apiService(): ApiService
}
