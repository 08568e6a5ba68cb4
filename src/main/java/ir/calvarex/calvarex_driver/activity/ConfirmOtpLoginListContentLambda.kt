package ir.calvarex.calvarex_driver.activity

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import ir.calvarex.calvarex_driver.activity.ViewModel.ConfirmOtpLoginVM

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
     * Forwards the captured screen state, with the receiving LazyListScope last, to
     * confirmOtpLoginListContent, and returns its result unchanged.
     */
    override fun invoke(scope: LazyListScope): Any? {
        return confirmOtpLoginListContent(
            phone,
            viewModel,
            onSuccess,
            focusRequesters,
            otpCode,
            error,
            loading,
            navController,
            activity,
            context,
            scope
        )
    }
}
