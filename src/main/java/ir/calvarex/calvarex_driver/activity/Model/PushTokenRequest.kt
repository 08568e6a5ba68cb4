package ir.calvarex.calvarex_driver.activity.Model

/**
 * مدل فرستاده شده به API برای ثبت / به‌روزرسانی توکن FCM راننده
 */
data class PushTokenRequest(
    val fcmToken: String
)
