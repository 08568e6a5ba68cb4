package ir.calvarex.calvarex_driver.activity

import android.content.Context
import androidx.compose.runtime.MutableState
import ir.calvarex.calvarex_driver.activity.ViewModel.ProfileViewModel

class MyProfileScreenExternalSyntheticLambda16(
    val state: MutableState<*>,
    val context: Context,
    val model: ProfileViewModel,
    val state1: MutableState<*>,
    val state2: MutableState<*>
) : Function1<Boolean, Any> {
    /**
     * Passes the Boolean, with the captured states, context and view model, to onMyProfileResult.
     */
    override fun invoke(p1: Boolean): Any {
        return onMyProfileResult(state, context, model, state1, state2, p1)
    }
}
