/*
 * Splash screen that, on each start, picks the next screen from stored preference flags, launches
 * it and closes itself, while keeping the window fullscreen and ignoring the back button.
 */
package com.app.alghaida.presentation.splash

import android.util.Log
import android.view.View
import android.view.WindowManager
import com.app.alghaida.core.BaseActivity
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.presentation.ads.AdsActivity
import com.app.alghaida.presentation.introSlider.IntroSliderActivity
import com.app.alghaida.presentation.language.LanguageActivity
import org.jetbrains.anko.internals.AnkoInternals

class SplashActivity : BaseActivity(0) {

    override fun onStart() {
        super.onStart()
        navigate()
    }

    private fun navigate() {
        Log.e("showLanguage",PowerPreference.showLanguage.toString())
        Log.e("showIntro",PowerPreference.showIntro.toString())
        Log.e("isUser",PowerPreference.isUser().toString())
            // The branches are checked in order, so a pending language choice wins over a pending
            // intro. With showLanguage false and showIntro true, the intro opens. The isUser and
            // fallback branches both open AdsActivity.
            startActivity(
                when {

                    PowerPreference.showLanguage -> AnkoInternals.createIntent(this, LanguageActivity::class.java, arrayOf())
                    PowerPreference.showIntro -> AnkoInternals.createIntent(this, IntroSliderActivity::class.java, arrayOf())
                    PowerPreference.isUser() -> AnkoInternals.createIntent(this, AdsActivity::class.java, arrayOf())
                    else -> AnkoInternals.createIntent(this, AdsActivity::class.java, arrayOf())

                }
            )
            // Finishing removes the splash from the back stack, so going back from the next screen
            // does not return here.
            finish()

    }

    override fun onBackPressed() {
        // disable back press button so that user stay on splash screen
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hiding is reapplied on every focus change so the fullscreen state is restored whenever
        // the window regains focus.
        hideSystemUI()
    }

    private fun hideSystemUI() {
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Immersive sticky lets a swipe show the bars only briefly.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

}
