/*
 * Builds the app's notifications and keeps the user's push-notification switch in default shared
 * preferences under ShowPushNotifications. Creating an instance registers a notification channel
 * keyed by the package name, so show, which builds against that channel id, works on Android O and
 * later. The messaging service checks notificationsAllowed first and then posts what show returns.
 */
package com.app.alghaida.data.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager

import com.app.alghaida.R
import com.app.alghaida.data.application.getContext

class NotificationUtils(context: Context) : ContextWrapper(context) {

    companion object {

        /**
         * Defaults to true, so notifications show until setNotificationsAllowed(false) has been
         * stored.
         */
        fun notificationsAllowed(): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("ShowPushNotifications", true)
        }

        fun setNotificationsAllowed(allowed: Boolean) {
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                .putBoolean("ShowPushNotifications", allowed).apply()
        }

    }

    /**
     * Declared before init because property initializers and init blocks run in order, so the id
     * is already set when createChannel reads it.
     */
    private val channelId = packageName

    init {
        createChannel()
    }


    fun show(message: String, resultPendingIntent: PendingIntent): Notification {
        // Lights flash 500 ms on and 500 ms off, the notification clears itself when tapped, and
        // it expands to show the full message.
        val builder =
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setLights(0xFFC9AA26.toInt(), 500, 500)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))

        // Before Android O there are no channels, so sound and vibration go on the notification
        // itself; from O on, the channel's settings apply instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setSound(
                RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION
                )
            )
            // The pattern starts with a delay: wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s,
            // pause 1 s.
            builder.setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
        }

        return builder.build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val adminChannelName: CharSequence = getString(R.string.app_name)

            val adminChannel =
                NotificationChannel(channelId, adminChannelName, NotificationManager.IMPORTANCE_DEFAULT)
            adminChannel.enableLights(true)
            adminChannel.setShowBadge(true)
            adminChannel.lightColor = 0xFFC9AA26.toInt()
            adminChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            adminChannel.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            adminChannel.enableVibration(true)
            adminChannel.vibrationPattern = longArrayOf(1000, 1000, 1000, 1000, 1000)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Registering an id that already exists does not replace that channel's sound or
            // vibration, so later edits to these settings don't reach a channel the device already
            // has.
            notificationManager.createNotificationChannel(adminChannel)
        }
    }
}
