/*
 * Draws a red filled circle with a white bold count centred in it, in the top end corner of the
 * drawable's bounds. setCount stores the text, decides whether anything is drawn and asks for a
 * redraw. draw then paints from the stored text and the current bounds.
 */
package com.app.alghaida.data.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue

/**
 * The count badge drawn over the top end corner of the toolbar cart icon. A count of "0" draws
 * nothing.
 */
class BadgeDrawable(context: Context) : Drawable() {

    private val badgePaint = Paint().apply {
        color = Color.RED
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    /**
     * The text size is 10sp converted to pixels, so it follows the user's font scale. Centre
     * alignment makes the x passed to drawText the middle of the text.
     */
    private val textPaint = Paint().apply {
        color = Color.WHITE
        typeface = Typeface.DEFAULT_BOLD
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 10f, context.resources.displayMetrics
        )
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }

    private val textRect = Rect()
    private var count = ""
    private var willDraw = false

    override fun draw(canvas: Canvas) {
        if (!willDraw) return
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()
        // The badge circle sits in the top right quarter of the icon.
        val radius = maxOf(width, height) / 4f
        // For 48 by 48 bounds at (0,0), the radius is 12 and the centre is (36, 12). The circle is
        // drawn with radius 14, so it reaches 2 pixels past the top and end edges.
        val centerX = bounds.left + width - radius
        val centerY = bounds.top + radius
        canvas.drawCircle(centerX, centerY, radius + 2f, badgePaint)
        textPaint.getTextBounds(count, 0, count.length, textRect)
        // drawText takes a baseline as its y, so moving it down by half the measured text height
        // centres the glyphs on the circle's centre.
        canvas.drawText(count, centerX, centerY + textRect.height() / 2f, textPaint)
    }

    fun setCount(count: String) {
        this.count = count
        // Only the exact text "0" hides the badge; "00" is still drawn.
        willDraw = count != "0"
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        badgePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        badgePaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.UNKNOWN
}
