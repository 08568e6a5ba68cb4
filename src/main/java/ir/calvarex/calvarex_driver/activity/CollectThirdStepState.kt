/*
 * Turns each outcome of the third registration step into UI effects: loading is cleared on success
 * or failure, then success calls onNext and failure shows a long error toast.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.ViewModel.RegistrationViewModels

// Reacts to every result of the third registration step; never returns.
suspend fun collectThirdStepState(
    viewModel: RegistrationViewModels,
    isLoading: MutableState<Boolean>,
    onNext: () -> Unit,
    context: Context
) {
    viewModel.thirdStepState.collect {
        // A null value is skipped, so isLoading keeps its current value.
        it
            ?.onSuccess {
                isLoading.value = false
                onNext()
            }
            ?.onFailure {
                isLoading.value = false
                Toast.makeText(context, context.getString(R.string.errors), Toast.LENGTH_LONG).show()
            }
    }
}
