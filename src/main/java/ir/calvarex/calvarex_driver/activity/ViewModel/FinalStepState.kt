package ir.calvarex.calvarex_driver.activity.ViewModel

/**
 * وضعیت‌های مختلفی که ویومدل در آن‌ها قرار می‌گیرد
 */
sealed class FinalStepState {
    object Idle : FinalStepState()
    object Loading : FinalStepState()
    object Success : FinalStepState()
    /**
     * Error carries the text to show; other states carry no data.
     */
    data class Error(val message: String) : FinalStepState()
}
