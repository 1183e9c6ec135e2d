// Stand-in for the VerticalSeekBar view (com.lukelorusso.verticalseekbar), a library not served here: a vertical bar from 0 (bottom) to maxValue (top).
package com.lukelorusso.verticalseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/** Dragging up or down moves the thumb; each change of progress is reported to the listener. */
class VerticalSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var maxValue: Int = 100
        set(value) {
            field = value.coerceAtLeast(0)
            progress = progress.coerceAtMost(field)
            invalidate()
        }

    private var progress = 0
    private var onProgressChangeListener: ((Int) -> Unit)? = null

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY
        strokeWidth = 3 * density
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    fun setOnProgressChangeListener(listener: ((progress: Int) -> Unit)?) {
        onProgressChangeListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (2 * thumbRadius).roundToInt() + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
    }

    private val trackTop get() = paddingTop + thumbRadius
    private val trackBottom get() = height - paddingBottom - thumbRadius

    private fun yOf(value: Int) =
        if (maxValue == 0) trackBottom
        else trackBottom - (trackBottom - trackTop) * value / maxValue

    override fun onDraw(canvas: Canvas) {
        val x = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        canvas.drawLine(x, trackTop, x, trackBottom, trackPaint)
        canvas.drawCircle(x, yOf(progress), thumbRadius, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                moveTo(event.y)
            }
            MotionEvent.ACTION_MOVE -> moveTo(event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moveTo(event.y)
                parent?.requestDisallowInterceptTouchEvent(false)
            }
            else -> return false
        }
        return true
    }

    private fun moveTo(y: Float) {
        val fraction = ((trackBottom - y) / (trackBottom - trackTop)).coerceIn(0f, 1f)
        val value = (fraction * maxValue).roundToInt()
        if (value != progress) {
            progress = value
            invalidate()
            onProgressChangeListener?.invoke(progress)
        }
    }
}
