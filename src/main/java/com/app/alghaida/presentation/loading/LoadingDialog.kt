/*
 * Builds a modal loading indicator that the user cannot cancel. It sits in a transparent window
 * sized to its content and centred on screen, and shows the app logo animated as a continuously
 * moving wave.
 */
package com.app.alghaida.presentation.loading

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatImageView
import com.app.alghaida.R
import com.race604.drawable.wave.WaveDrawable

class LoadingDialog(activity: Activity) : AppCompatDialog(activity, R.style.LoadingTheme) {
    init {
        window?.run {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
        }

        // Android requires window features to be requested before setContentView; requesting one
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_loading_indicator)
        setCancelable(false)

        val drawable = WaveDrawable(context, R.drawable.ic_ghaida_logo)
        findViewById<AppCompatImageView>(R.id.ivLoading)!!.setImageDrawable(drawable)
        with(drawable) {
            // In indeterminate mode the wave keeps moving on its own instead of tracking a
            // progress level, since loading time is unknown.
            setIndeterminate(true)
            setWaveAmplitude(30)
            setWaveLength(70)
            setWaveSpeed(65)
        }
    }
}
