/*
 * Handles Firebase Cloud Messaging callbacks. A message with a notification payload is shown as a
 * local notification that opens MainActivity, and a message without one produces nothing here. A
 * new registration token is stored in the FCM_PREFS preferences and passed to
 * NetworkModule.savePushToken with the app-wide ApiService. The FCM_TOKEN_UPDATED local broadcast
 * goes out only after both of those calls return.
 */
package ir.calvarex.calvarex_driver.activity.Utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import dagger.hilt.android.EntryPointAccessors

import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.MainActivity
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService

class FCMService : FirebaseMessagingService() {

    private val TAG = "MyFirebaseMessagingService"

    // ApiService سراسری اپ را از طریق Hilt EntryPoint می‌گیرد
    private fun getApiService(): ApiService {
        // This class has no @AndroidEntryPoint, so the singleton ApiService is fetched from the
        // application component through FirebaseMessagingEntryPoint on each call instead of being
        // injected into a field.
        return EntryPointAccessors
            .fromApplication(applicationContext, FirebaseMessagingEntryPoint::class.java)
            .apiService()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        remoteMessage.notification?.let {
            sendNotification(it.title, it.body)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is written locally before the upload is attempted, so it is already in
        // FCM_PREFS when savePushToken runs.
        saveTokenToSharedPreferences(token)
        sendRegistrationToServer(token)

        // فرستادن Broadcast برای بروزرسانی UI
        val intent = Intent("FCM_TOKEN_UPDATED")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun saveTokenToSharedPreferences(token: String) {
        getSharedPreferences("FCM_PREFS", Context.MODE_PRIVATE)
            .edit()
            .putString("FCM_TOKEN", token)
            .apply()
    }

    private fun sendRegistrationToServer(token: String) {
        val apiService = getApiService()
        NetworkModule.savePushToken(apiService, token)
    }

    /**
     * Posts every notification under id 0, so a new message replaces the one still showing. A null
     * title falls back to a fixed default text and a null body to an empty string.
     */
    private fun sendNotification(title: String?, messageBody: String?) {
        // ساخت Intent تا وقتی کاربر روی نوتیفیکیشن زد، اپ باز شود
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Request code 0 means every notification reuses the same PendingIntent.
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an already running MainActivity
        // instead of stacking a new copy on top.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )

        // ساخت صدای نوتیفیکیشن
        val defaultSoundUri = RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // ساخت Notification با آیکون و صدا
        val builder = NotificationCompat.Builder(this, "fcm_default_channel")
            .setSmallIcon(R.drawable.logo)
            .setContentTitle(title ?: "\u0627\u0639\u0644\u0627\u0646 \u062c\u062f\u06cc\u062f")
            .setContentText(messageBody ?: "")
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // از API 26 (Android O) به بالا نیاز به ساخت Channel داریم
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "fcm_default_channel"
            val channelName = "Channel human readable title"
            val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            manager.createNotificationChannel(channel)
        }

        // همیشه با شناسه ثابت 0
        manager.notify(0, builder.build())
    }
}
