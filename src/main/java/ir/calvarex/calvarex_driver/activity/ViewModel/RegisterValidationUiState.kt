/*
 * States of an OTP login request made during registration: Idle before any call, Loading while it
 * runs, then Success with the server's reply or Error with a message.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import ir.calvarex.calvarex_driver.activity.Model.OtpLoginDuringRegisterResponse

sealed class RegisterValidationUiState {
    object Idle : RegisterValidationUiState()
    object Loading : RegisterValidationUiState()
    data class Success(val data: OtpLoginDuringRegisterResponse) : RegisterValidationUiState()
    data class Error(val message: String) : RegisterValidationUiState()
}
