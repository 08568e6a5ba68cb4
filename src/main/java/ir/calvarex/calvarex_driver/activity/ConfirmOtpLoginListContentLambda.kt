package ir.calvarex.calvarex_driver.activity

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.activity.ViewModel.ConfirmOtpLoginVM
import ir.calvarex.calvarex_driver.activity.ViewModel.ValidationUiState

/**
 * List content of the OTP login screen, bound to the screen's captured state.
 */
class ConfirmOtpLoginListContentLambda(
    val phone: String,
    val viewModel: ConfirmOtpLoginVM,
    val onSuccess: Function0<*>,
    val focusRequesters: List<*>,
    val otpCode: MutableState<*>,
    val error: State<*>,
    val loading: MutableState<*>,
    val navController: NavHostController,
    val activity: Activity,
    val context: Context
) : Function1<LazyListScope, Any?> {

    /**
     * Adds one item holding ConfirmOtpLoginItem with the captured screen state (onSuccess is its
     * onRetry, error its uiState, loading its lastSubmittedOtp), and returns the scope's result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope): Any? {
        return scope.item {
            ConfirmOtpLoginItem(
                phone,
                viewModel,
                onSuccess as () -> Unit,
                focusRequesters as List<FocusRequester>,
                otpCode as MutableState<Array<String>>,
                error as State<ValidationUiState>,
                loading as MutableState<String?>,
                navController,
                activity,
                context
            )
        }
    }
}
