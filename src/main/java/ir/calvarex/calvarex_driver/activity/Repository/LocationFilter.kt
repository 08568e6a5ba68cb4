package ir.calvarex.calvarex_driver.activity.Repository

import android.location.Location

import kotlin.math.pow

// فیلتر کالمن پیشرفته و مقاوم
class LocationFilter {
    // متغیرهای حالت کالمن (State)
    private var stateLat = 0.0
    private var stateLng = 0.0
    private var stateVLat = 0.0 // سرعت عرض جغرافیایی
    private var stateVLng = 0.0 // سرعت طول جغرافیایی
    private var varPos = 1000.0 // واریانس خطای حالت (از ابتدا با عدم قطعیت بالا)

    private var isInitialized = false
    private var rejectedCount = 0
    private val maxRejectedCount = 3 // حداکثر تعداد ریجکت‌های متوالی

    // ضریب نرم‌سازی خروجی (هرچه کمتر باشد، حرکت روی نقشه نرم‌تر است)
    private val alpha = 0.2

    companion object {
        // فرآیند نویز سیستم (Process Noise):
        // هرچقدر کمتر باشد، فیلتر به حرکت مدل سینماتیکی (سیال‌تر) بیشتر اعتماد می‌کند.
        private const val KALMAN_Q = 0.5

        // حداقل میزان اطمینان برای پذیرش موقعیت با دقت متوسط
        private const val MIN_CONFIDENCE_BASE = 0.15
    }

    fun isLocationValid(current: Location, last: Location?, measurementVariance: Double): Boolean {
        val currentTime = current.time
        // A null last fix gives dt 0, which reinitializes. So does a same or older timestamp,
        // which keeps the division by dt below safe.
        val dt = last?.let { (currentTime - it.time) / 1000.0 } ?: 0.0

        // مقداردهی اولیه حالت سیستم در اولین برخورد
        if (!isInitialized || dt <= 0.0) {
            initialize(current)
            return true
        }

        // مرحله ۱: مدل‌سازی حرکت سینماتیکی (Prediction Phase)
        // محاسبه موقعیت پیش‌بینی شده بر اساس آخرین سرعت شناخته شده: p_predict = p_last + v * dt
        val predictedLat = stateLat + stateVLat * dt
        val predictedLng = stateLng + stateVLng * dt
        // Uncertainty grows with elapsed time, e.g. 1000 + 0.5 × 2 s = 1001.
        val predictedVarPos = varPos + (KALMAN_Q * dt)

        // مرحله ۲: بروزرسانی حالت فرآیند کالمن (Update Phase)
        // محاسبه بهره کالمن با در نظر گرفتن دقت گزارش شده توسط GPS
        val kalmanGain = predictedVarPos / (predictedVarPos + measurementVariance)

        // بروزرسانی موقعیت نهایی فیلترشده
        stateLat = predictedLat + kalmanGain * (current.latitude - predictedLat)
        stateLng = predictedLng + kalmanGain * (current.longitude - predictedLng)

        // بروزرسانی سرعت بر مبنای اصلاح موقعیت نسبت به پیش‌بینی
        stateVLat += (stateLat - predictedLat) / dt
        stateVLng += (stateLng - predictedLng) / dt
        // Variance shrinks after each update, so the gain falls as the filter settles.
        varPos = (1 - kalmanGain) * predictedVarPos

        // محاسبه میزان اعتماد (Threshold Score)
        val trustScore = kalmanGain
        // The gain needed depends on accuracy: above 0.05 for variance under 100 (10²), above 0.15
        // under 900 (30²), otherwise above 0.25.
        val minTrustScore = when {
            measurementVariance < 10.0.pow(2) -> 0.05
            measurementVariance < 30.0.pow(2) -> MIN_CONFIDENCE_BASE
            else -> 0.25
        }

        // منطق پذیرش یا رد (حداقل برای ۳ فریم متوالی دسترسی/افت دقت بد نگذاریم)
        val isValid = trustScore > minTrustScore || rejectedCount >= maxRejectedCount

        if (isValid) {
            rejectedCount = 0
            // مرحله ۳: خروجی طراحی شده برای UI (Smooth Trail Drawing)
            // نرم کردن مقادیر برای کاهش نوسانات روی نقشه
            stateLat = (alpha * stateLat) + ((1 - alpha) * predictedLat)
            stateLng = (alpha * stateLng) + ((1 - alpha) * predictedLng)
        } else {
            // State was already updated above, so a rejected fix still moves the estimate.
            rejectedCount++
        }

        return isValid
    }

    private fun initialize(location: Location) {
        stateLat = location.latitude
        stateLng = location.longitude
        stateVLat = 0.0
        stateVLng = 0.0
        varPos = 1000.0
        isInitialized = true
        rejectedCount = 0
    }
}
