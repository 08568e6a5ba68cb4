/*
 * Bundles the OTP screen's state into a function object that a lazy list can take as its content.
 * Invoke adds one item that draws ConfirmOtpLoginItem with the phone, view model, digit state,
 * focus requesters and navigation the object was built with.
 */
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
class ConfirmOtpLoginListContent(
    val phone: String,
    val viewModel: ConfirmOtpLoginVM,
    val onRetry: () -> Unit,
    val focusRequesters: List<FocusRequester>,
    val otpCode: MutableState<Array<String>>,
    val uiState: State<ValidationUiState>,
    val lastSubmittedOtp: MutableState<String?>,
    val navController: NavHostController,
    val activity: Activity,
    val context: Context
) : Function1<LazyListScope, Any?> {

    /**
     * Adds one item holding ConfirmOtpLoginItem with the captured screen state, and returns the
     * scope's result.
     */
    override fun invoke(scope: LazyListScope): Any? {
        // Each call adds one item, so the whole form scrolls as a single unit. scope.item returns
        // Unit, so the result carries no data.
        return scope.item {
            // The arguments are positional and several share a type, so their order must follow
            // ConfirmOtpLoginItem's parameter list. The non-null activity here fits that
            // function's nullable parameter.
            ConfirmOtpLoginItem(
                phone,
                viewModel,
                onRetry,
                focusRequesters,
                otpCode,
                uiState,
                lastSubmittedOtp,
                navController,
                activity,
                context
            )
        }
    }
}
