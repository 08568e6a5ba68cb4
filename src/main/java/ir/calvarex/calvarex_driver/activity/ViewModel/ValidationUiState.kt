/*
 * OTP validation states: idle, loading, success carrying the OtpLoginResponse, or an error message
 * for display.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import ir.calvarex.calvarex_driver.activity.Model.OtpLoginResponse

sealed class ValidationUiState {
    object Idle : ValidationUiState()
    object Loading : ValidationUiState()
    data class Success(val data: OtpLoginResponse) : ValidationUiState()
    data class Error(val message: String) : ValidationUiState()
}
