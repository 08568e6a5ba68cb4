package ir.calvarex.calvarex_driver.activity.ViewModel

import ir.calvarex.calvarex_driver.activity.Model.OtpLoginDuringRegisterResponse

/**
 * Same shape as ValidationUiState, but Success holds an OtpLoginDuringRegisterResponse instead.
 */
sealed class ValidationUiState2 {
    object Idle : ValidationUiState2()
    object Loading : ValidationUiState2()
    data class Success(val data: OtpLoginDuringRegisterResponse) : ValidationUiState2()
    data class Error(val message: String) : ValidationUiState2()
}
