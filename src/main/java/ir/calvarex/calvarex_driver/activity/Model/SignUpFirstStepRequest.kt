package ir.calvarex.calvarex_driver.activity.Model

/**
 * Every field except deviceType is required; deviceType defaults to 1, as in QrLoginRequest.
 */
data class SignUpFirstStepRequest(
    val firstName: String,                // نام
    val lastName: String,                 // نام خانوادگی
    val nationalCode: String,             // کد ملی
    val mobile: String,                   // شماره موبایل
    val deviceIdentifier: String,
    val deviceType: Int = 1               // نوع دستگاه
)
