/*
 * Packs the home screen's effect inputs into one function object over DisposableEffectScope, so
 * the whole effect body can be passed as a single value. The MutableState fields keep the caller's
 * own state instances, so any writes homeScreenEffect() makes through them are seen by every
 * holder of those states.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import ir.calvarex.calvarex_driver.activity.ViewModel.LocationViewModel

/**
 * Disposable effect callback of the home screen.
 * Forwards the captured owner, context, view model and states to homeScreenEffect().
 */
class HomeScreenEffectCallback(
    private val owner : LifecycleOwner,
    private val context : Context,
    private val model : LocationViewModel,
    private val orders : MutableState<ArrayList<Order?>>,
    private val order : MutableState<Order?>,
    private val call : MutableState<Boolean>,
    private val history: MutableState<Boolean>,
    private val showBackgroundDialog: MutableState<Boolean>,
    private val isActivated : MutableState<Boolean>,
) : Function1<DisposableEffectScope, Any> {

    /**
     * Returns whatever homeScreenEffect() returns, typed only as Any. Only the scope changes per
     * call; every other argument is fixed at construction, so repeated calls work on the same
     * states.
     */
    override fun invoke(
        disposable : DisposableEffectScope
    ): Any = homeScreenEffect(
        owner = owner,
        context = context,
        model = model,
        orders = orders,
        order = order,
        call = call,
        history = history,
        showBackgroundDialog = showBackgroundDialog,
        isActivated = isActivated,
        disposable = disposable
    )

}
