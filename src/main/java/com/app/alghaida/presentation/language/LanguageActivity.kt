/*
 * Shows a two-option language picker for Arabic and English and highlights the option that matches
 * the stored locale when the screen opens. Each option's selected look is carried by the
 * isSelected flag on three views: its container, its label and its icon. A toggle must therefore
 * set all six views, marking one group and clearing the other. A tap stores the chosen locale,
 * restarts the app at the intro slider in a fresh task, and clears PowerPreference.showLanguage.
 */
package com.app.alghaida.presentation.language

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.alghaida.R
import com.app.alghaida.core.BaseActivity
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.LocaleHelper
import com.app.alghaida.presentation.introSlider.IntroSliderActivity
import org.jetbrains.anko.intentFor

class LanguageActivity : BaseActivity(R.layout.activity_language),
    View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setItemsStatus()

        findViewById<ConstraintLayout>(R.id.rbArabic)
            .setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.rbEnglish)
            .setOnClickListener(this)
    }

    private fun setItemsStatus() {
        // If the stored locale is neither "en" nor "ar", no branch matches and the screen opens
        // with no option selected.
        when (LocaleHelper.getLocale()) {
            "en" -> {
                findViewById<ConstraintLayout>(R.id.rbEnglish).isSelected = true
                findViewById<AppCompatTextView>(R.id.tvEnglish).isSelected = true
                findViewById<AppCompatImageView>(R.id.ivEnglish).isSelected = true
            }
            "ar" -> {
                findViewById<ConstraintLayout>(R.id.rbArabic).isSelected = true
                findViewById<AppCompatTextView>(R.id.tvArabic).isSelected = true
                findViewById<AppCompatImageView>(R.id.ivArabic).isSelected = true
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Only the two option containers are registered in onCreate, so taps on the labels or
            // icons reach this method only through their parent container.
            R.id.rbArabic -> {
                // changeLanguage runs before the views are toggled, so the new task is already started
                // when the selection changes on this screen.
                changeLanguage("ar")

                findViewById<ConstraintLayout>(R.id.rbEnglish).isSelected = false
                findViewById<AppCompatTextView>(R.id.tvEnglish).isSelected = false
                findViewById<AppCompatImageView>(R.id.ivEnglish).isSelected = false

                findViewById<ConstraintLayout>(R.id.rbArabic).isSelected = true
                findViewById<AppCompatTextView>(R.id.tvArabic).isSelected = true
                findViewById<AppCompatImageView>(R.id.ivArabic).isSelected = true
            }
            // The English branch marks its own views before clearing the Arabic ones, but the
            // order does not matter because the two groups share no views.
            R.id.rbEnglish -> {
                changeLanguage("en")
                findViewById<ConstraintLayout>(R.id.rbEnglish).isSelected = true
                findViewById<AppCompatTextView>(R.id.tvEnglish).isSelected = true
                findViewById<AppCompatImageView>(R.id.ivEnglish).isSelected = true

                findViewById<ConstraintLayout>(R.id.rbArabic).isSelected = false
                findViewById<AppCompatTextView>(R.id.tvArabic).isSelected = false
                findViewById<AppCompatImageView>(R.id.ivArabic).isSelected = false
            }
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK. It finishes
     * every activity in the current task, including this one, so the intro slider becomes the only
     * screen and Back cannot return here.
     */
    private fun changeLanguage(locale: String) {
        LocaleHelper.setLocale(locale)

        val intent = intentFor<IntroSliderActivity>()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)

        // startActivity only queues the launch, so this preference write finishes before the intro
        // slider runs.
        PowerPreference.showLanguage = false
    }
}
