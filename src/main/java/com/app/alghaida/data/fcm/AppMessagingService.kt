/*
 * Receives Firebase push messages, logs their data map and turns it into a system notification
 * that deep-links into MainActivity's navigation graph. onMessageReceived hands the payload to
 * sendNotification. That method stops if the user has turned push notifications off, picks a
 * destination from the action key, builds the pending intent with pendingIntent, and posts the
 * notification that NotificationUtils builds.
 */
package com.app.alghaida.data.fcm

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder

import com.app.alghaida.R
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.splash.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.jetbrains.anko.internals.AnkoInternals

private const val TAG = "FCM"

class AppMessagingService : FirebaseMessagingService() {


    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Builds one log line per data entry, for example "action => order".
        var s = ""
        for ((key, value) in remoteMessage.data) {
            s += "$key => $value \n"
        }
        Log.e("MessageLog", s)

        Log.d(TAG, "Message data payload: " + remoteMessage.data)
        sendNotification(remoteMessage.data)

    }

    private fun sendNotification(data: Map<String, String>) {
        val notificationUtils = NotificationUtils(applicationContext)
        val stackBuilder = TaskStackBuilder.create(this)
        if (!NotificationUtils.notificationsAllowed())
            return
        stackBuilder.addNextIntent((AnkoInternals.createIntent(this, SplashActivity::class.java, arrayOf())))

        // Example: action "order" with id "42" opens orderDetailsFragment with orderId 42; any
        // other action opens homeFragment, where a missing id becomes 0 rather than null.
        val pendingIntent = if (data["action"] == "order") {
            pendingIntent(
                this.applicationContext,
                R.id.orderDetailsFragment,
                bundleOf("orderId" to data["id"]?.toInt())
            )
        } else {
            pendingIntent(
                this.applicationContext,
                R.id.homeFragment,
                bundleOf("orderId" to (data["id"]?.toInt() ?: 0))
            )
        }

        val notificationManager = NotificationManagerCompat.from(this)
        if (pendingIntent != null) {
            // Id 0 is reused for every message, so a new notification replaces any earlier one
            // still shown.
            notificationManager.notify(
                0,
                notificationUtils.show(
                    data["message"] ?: "",
                    pendingIntent
                )
            )
        }

    }

    private fun pendingIntent(
        context: Context,
        destination: Int,
        bundle: Bundle
    ): PendingIntent {
        // The deep link starts MainActivity on main_navigation at the given destination and passes
        // the bundle as that destination's arguments.
        return NavDeepLinkBuilder(context)
            .setComponentName(MainActivity::class.java)
            .setGraph(R.navigation.main_navigation)
            .setDestination(destination)
            .setArguments(bundle)
            .createPendingIntent()
    }
}
