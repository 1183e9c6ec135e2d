/*
 * Shows and edits two settings: notifications on or off, and the app language, Arabic or English.
 * On view creation it sets the toolbar title and logs a settings event. It then fills both
 * switches and their labels from NotificationUtils and LocaleHelper before attaching any
 * listeners. The notification switch saves its new state and relabels itself. The language switch
 * saves the chosen locale and restarts the app from the splash screen, so every screen is rebuilt
 * in that language.
 */
package com.app.alghaida.presentation.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.app.alghaida.R
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.fcm.NotificationUtils
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.LocaleHelper
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.splash.SplashActivity
import kotlinx.android.synthetic.main.fragment_settings.view.*

class SettingsFragment :
    BaseFragment<SettingsViewModel>(R.layout.fragment_settings, SettingsViewModel::class.java) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.settings))
        Events.settings.onTrackEventClick()

        requireView().tvLanguage.text = LocaleHelper.getLocale()
        // The switch is on only for "ar"; any other stored locale, English included, leaves it
        // off.
        requireView().swLanguage.isChecked = LocaleHelper.getLocale() == "ar"
        // Initial states are set before the listeners below are attached, so these assignments
        // neither save anything nor restart the app.
        if (NotificationUtils.notificationsAllowed()) {
            requireView().swNotification.isChecked = true
            requireView().tvNotification.text = getString(R.string.on)
        } else {
            requireView().swNotification.isChecked = false
            requireView().tvNotification.text = getString(R.string.off)
        }

        requireView().swNotification.setOnCheckedChangeListener { _, isChecked ->
            NotificationUtils.setNotificationsAllowed(isChecked)
            requireView().tvNotification.text = if (isChecked) getString(R.string.on) else getString(R.string.off)
        }

        requireView().swLanguage.setOnCheckedChangeListener { _, isChecked ->
            val lang = if (isChecked)
                "ar"
            else
                "en"
            requireView().tvLanguage.text = lang
            LocaleHelper.setLocale(lang)
            // Restart from the splash screen in a fresh task
            val i = Intent(requireActivity(), SplashActivity::class.java)
            // CLEAR_TASK only takes effect together with NEW_TASK; with both, every existing
            // activity in the task is finished, so no screen built under the old locale stays on
            // the back stack.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(i)
        }
    }
}
