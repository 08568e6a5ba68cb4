/*
 * Handles the SMS Retriever broadcast from Google Play services. When the broadcast carries a
 * consent intent, it starts that intent through the launcher it was built with, so the user can
 * approve sharing the message. The result goes to whoever registered that launcher.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

class SmsConsentReceiver internal constructor(
    private val smsConsentLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            // Broadcasts with any other action, or with a null intent, are ignored.
            if (intent != null && "com.google.android.gms.auth.api.phone.SMS_RETRIEVED" == intent.action) {
                Log.d("OTP_AUTO_FILL", "SMS_RETRIEVED_ACTION received (driver)")
                val extras: Bundle? = intent.extras
                val consentIntent: Intent? =
                    extras?.getParcelable<Intent>("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT")
                // With no consent intent in the extras, nothing is launched.
                if (consentIntent != null) {
                    val launcher = smsConsentLauncher
                    Log.d("OTP_AUTO_FILL", "Launching consent dialog (driver)")
                    launcher.launch(consentIntent)
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so a bad broadcast cannot crash the receiver.
            Log.e("OTP_AUTO_FILL", "Error in SMS receiver (driver)", e)
        }
    }
}
