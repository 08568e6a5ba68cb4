package ir.calvarex.calvarex_driver.activity

/**
 * Reordering the constants changes their ordinal values and comparisons.
 */
enum class StationStatus {
    PENDING, // هنوز نرسیده
    COMPLETED, // نقطه کامل شده
    CURRENT // ایستگاه فعلی
}
