// Stand-in for WaveDrawable (com.race604.drawable.wave), a library not served here: it draws the given drawable; the wave settings are kept, not animated.
package com.race604.drawable.wave

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

class WaveDrawable(context: Context, @DrawableRes imageRes: Int) : Drawable() {
    private val image: Drawable = ContextCompat.getDrawable(context, imageRes)!!

    private var indeterminate = false
    private var waveAmplitude = 0
    private var waveLength = 0
    private var waveSpeed = 0

    fun setIndeterminate(indeterminate: Boolean) {
        this.indeterminate = indeterminate
    }

    fun setWaveAmplitude(amplitude: Int) {
        waveAmplitude = amplitude
    }

    fun setWaveLength(length: Int) {
        waveLength = length
    }

    fun setWaveSpeed(speed: Int) {
        waveSpeed = speed
    }

    override fun onBoundsChange(bounds: Rect) {
        image.bounds = bounds
    }

    override fun getIntrinsicWidth() = image.intrinsicWidth

    override fun getIntrinsicHeight() = image.intrinsicHeight

    /**
     * The whole image is drawn whatever the drawable's level. The library's WaveDrawable shows
     * only the part below a wave whose height follows the level.
     */
    override fun draw(canvas: Canvas) = image.draw(canvas)

    override fun setAlpha(alpha: Int) {
        image.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        image.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity() = image.opacity
}
