package ir.calvarex.calvarex_driver.activity

import android.content.Context

import androidx.compose.runtime.MutableState

import ir.calvarex.calvarex_driver.activity.Utils.CustomToast

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects registration results: clears the loading flag, then proceeds on success
 * or shows the error message on failure.
 */
class RegistrationResultCollector<T>(
    private val isLoading: MutableState<Boolean>,
    private val onNext: () -> Unit,
    private val context: Context
) : FlowCollector<Result<Unit>?> {
    override suspend fun emit(value: Result<Unit>?) {
        // The flag is cleared on every emission, null included. A null value leads to neither
        // onNext nor a toast.
        isLoading.value = false
        value?.onSuccess {
            onNext()
        }?.onFailure { error ->
            CustomToast.showInfo(context, error.localizedMessage)
        }
    }
}
