package ir.calvarex.calvarex_driver.activity.ViewModel

import ir.calvarex.calvarex_driver.activity.Model.ProfileScreenData

/**
 * @param isLoading وضعیت بارگذاری
 * @param profileScreenData داده‌های نمایشی برای صفحه پروفایل
 * @param error پیام خطا اگر وجود داشته باشد
 */
data class ProfileUiState(
    val isLoading: Boolean = false,
    val profileScreenData: ProfileScreenData? = null,
    val error: String? = null
)
