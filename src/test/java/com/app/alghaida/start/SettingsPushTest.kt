/*
 * Tests the settings screen and what AppMessagingService does with incoming pushes. Language and
 * push choices are stored and are expected to hold when Settings is opened again or the app
 * restarts. Pushes are delivered by calling onMessageReceived on a service built with Robolectric,
 * and their result is read from the shadow NotificationManager. openFrom launches MainActivity
 * with the intent a notification's tap would send. It then reports the NavController destination
 * and the orderId argument of the shown fragment.
 */
package com.app.alghaida.start

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.Navigation
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.data.fcm.AppMessagingService
import com.app.alghaida.data.fcm.NotificationUtils
import com.app.alghaida.data.utils.LocaleHelper
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.settings.SettingsFragment
import com.app.alghaida.presentation.splash.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Settings (language, push on/off) and the pushes that AppMessagingService shows. */
class SettingsPushTest : AppTest() {

    /**
     * A getter, so every use reads the notification manager's current list.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun settingsLanguageSwitchRestartsTheAppInTheOtherLanguage() {
        // The locale is set to Arabic before Settings opens, so the switch starts checked and the
        // label reads "ar".
        LocaleHelper.setLocale("ar")
        val view = open<SettingsFragment>(R.id.settingsFragment).requireView()
        assertEquals("ar", view.findViewById<TextView>(R.id.tvLanguage).text)
        val language = view.findViewById<SwitchCompat>(R.id.swLanguage)
        assertTrue(language.isChecked)

        // The click stores "en" and restarts at SplashActivity with NEW_TASK and CLEAR_TASK, so no
        // old screen survives.
        language.performClick()
        assertEquals("en", LocaleHelper.getLocale())
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)

        // A MainActivity launched afterwards is expected to show English texts in the drawer.
        val main = launch(MainActivity::class.java).get()
        assertEquals("Login or sign up", main.findViewById<TextView>(R.id.tvLogin).text)
        assertEquals(listOf("Terms and conditions", "Returns policy"), drawerPages(main))
    }

    @Test
    fun notificationSwitchStopsAndResumesPushes() {
        val view = open<SettingsFragment>(R.id.settingsFragment).requireView()
        val switch = view.findViewById<SwitchCompat>(R.id.swNotification)
        // Pushes start out allowed.
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(NotificationUtils.notificationsAllowed())
        assertEquals("Off", view.findViewById<TextView>(R.id.tvNotification).text)
        push("action" to "news", "message" to "New collection")
        // While pushes are off, a push posts no notification.
        assertTrue(notifications.allNotifications.isEmpty())

        // Settings opened again shows the stored choice.
        val again = open<SettingsFragment>(R.id.settingsFragment).requireView()
        assertFalse(again.findViewById<SwitchCompat>(R.id.swNotification).isChecked)
        again.findViewById<SwitchCompat>(R.id.swNotification).performClick()
        assertEquals("On", again.findViewById<TextView>(R.id.tvNotification).text)
        push("action" to "news", "message" to "New collection")
        // single() passes only when exactly one notification is posted, the one from the push
        // after the switch was turned back on.
        assertEquals("New collection", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun orderPushOpensOrderDetailsAndOtherPushesOpenHome() {
        // An "order" push carries its id as the string "7". The details screen is expected to
        // receive it as the Int argument orderId.
        push("action" to "order", "id" to "7", "message" to "Your order #7 is on its way")
        val order = notifications.allNotifications.single()
        assertEquals("Your order #7 is on its way", order.extras.getString(Notification.EXTRA_TEXT))
        val details = openFrom(order)
        assertEquals(R.id.orderDetailsFragment, details.first)
        assertEquals(7, details.second)

        push("action" to "offer", "message" to "Gold offers")
        // Any other action, here "offer", opens home; single() again requires just one posted
        // notification at this point.
        assertEquals(R.id.homeFragment, openFrom(notifications.allNotifications.single()).first)
    }

    private fun push(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(AppMessagingService::class.java).create().get()
        // Only the data map is set; the service builds the notification from the action, id and
        // message entries.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(data.toMap()).build())
    }

    /** Launches what the notification's tap opens; its destination and orderId argument. */
    private fun openFrom(notification: Notification): Pair<Int?, Int?> {
        // savedIntent is the intent wrapped in the notification's PendingIntent, so it is launched
        // into MainActivity unchanged.
        val intent = shadowOf(notification.contentIntent).savedIntent
        val main = launch(MainActivity::class.java, intent).get()
        val host = main.supportFragmentManager.findFragmentById(R.id.mainNavigationFragment)!!
        val shown = host.childFragmentManager.primaryNavigationFragment
        // The cast yields null when there is no orderId argument and throws if the argument holds
        // another type.
        return Navigation.findNavController(main, R.id.mainNavigationFragment).currentDestination?.id to
            shown?.arguments?.get("orderId") as Int?
    }
}
