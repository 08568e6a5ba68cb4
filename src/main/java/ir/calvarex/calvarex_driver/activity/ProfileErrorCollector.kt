/*
 * Shows a toast for each emitted profile UI state that carries an error, then has the view model
 * clear that error.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context

import ir.calvarex.calvarex_driver.activity.Utils.CustomToast
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileUiState
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel

import kotlinx.coroutines.flow.FlowCollector

class ProfileErrorCollector(
    private val context: Context,
    private val viewModel: ProfileViewModel
) : FlowCollector<ProfileUiState> {
    override suspend fun emit(value: ProfileUiState) {
        value.error?.let {
            CustomToast.showInfo(context, it)
            // The error is cleared only after the toast is shown, and states whose error is null
            // pass through with no effect.
            viewModel.clearError()
        }
    }
}
