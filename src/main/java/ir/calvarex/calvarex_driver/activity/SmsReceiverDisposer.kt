/*
 * Acts as the cleanup result of a DisposableEffect: on dispose it unregisters the
 * BroadcastReceiver held in the shared state and logs the outcome under OTP_AUTO_FILL.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.BroadcastReceiver
import android.content.Context

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class SmsReceiverDisposer (
    private val smsReceiver: MutableState<BroadcastReceiver?>,
    private val context: Context
) : DisposableEffectResult {
    override fun dispose() {
        // unregisterReceiver throws if the receiver is not registered; the catch logs the error so
        // disposal does not crash.
        try {
            // A null value means no receiver was stored, so nothing is unregistered.
            smsReceiver.value?.let { receiver ->
                context.unregisterReceiver(receiver)
                android.util.Log.d("OTP_AUTO_FILL", "SMS receiver unregistered (driver)")
            }
        } catch (e: Exception) {
            android.util.Log.e("OTP_AUTO_FILL", "Error unregistering SMS receiver (driver)", e)
        }
    }
}
