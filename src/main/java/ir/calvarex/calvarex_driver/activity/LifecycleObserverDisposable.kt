/*
 * Compose effect result that removes a MapViewLifecycleObserver from its Lifecycle once the effect
 * is disposed.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: MapViewLifecycleObserver
) : DisposableEffectResult {

    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
