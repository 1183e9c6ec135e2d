// Stand-in for the RangeSeekBar view (com.rizlee.rangeseekbar), a library not served here: a two-thumb bar of whole numbers.
package com.rizlee.rangeseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The app sets no range of its own, only the start values 1 and 5000 (FilterFragment), so that is
 * the bar's range. Dragging a thumb moves its value; the post listener hears the values when the
 * drag ends.
 */
class RangeSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface OnRangeSeekBarPostListener {
        fun onValuesChanged(minValue: Float, maxValue: Float)
        fun onValuesChanged(minValue: Int, maxValue: Int)
    }

    interface OnRangeSeekBarRealTimeListener {
        fun onValuesChanging(minValue: Float, maxValue: Float)
        fun onValuesChanging(minValue: Int, maxValue: Int)
    }

    class Range(val leftValue: Int, val rightValue: Int)

    private val minValue = 1
    private val maxValue = 5000
    private var leftValue = minValue
    private var rightValue = maxValue
    private var postListener: OnRangeSeekBarPostListener? = null

    /** The thumb being dragged: true for the left one, false for the right one, null for none. */
    private var draggingLeft: Boolean? = null

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY
        strokeWidth = 3 * density
    }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        strokeWidth = 3 * density
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    fun setCurrentValues(leftValue: Int, rightValue: Int) {
        this.leftValue = leftValue.coerceIn(minValue, maxValue)
        this.rightValue = rightValue.coerceIn(this.leftValue, maxValue)
        invalidate()
    }

    fun getCurrentValues(): Range = Range(leftValue, rightValue)

    fun setListenerPost(listener: OnRangeSeekBarPostListener?) {
        postListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (2 * thumbRadius).roundToInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    private val trackStart get() = paddingLeft + thumbRadius
    private val trackEnd get() = width - paddingRight - thumbRadius

    private fun xOf(value: Int) =
        trackStart + (trackEnd - trackStart) * (value - minValue) / (maxValue - minValue)

    private fun valueAt(x: Float): Int {
        val fraction = ((x - trackStart) / (trackEnd - trackStart)).coerceIn(0f, 1f)
        return (minValue + fraction * (maxValue - minValue)).roundToInt()
    }

    override fun onDraw(canvas: Canvas) {
        val y = paddingTop + (height - paddingTop - paddingBottom) / 2f
        canvas.drawLine(trackStart, y, trackEnd, y, trackPaint)
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, rangePaint)
        canvas.drawCircle(xOf(leftValue), y, thumbRadius, thumbPaint)
        canvas.drawCircle(xOf(rightValue), y, thumbRadius, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb is taken; when both sit on the same spot, the side of the touch
                // decides.
                val toLeft = abs(event.x - xOf(leftValue))
                val toRight = abs(event.x - xOf(rightValue))
                draggingLeft = if (toLeft == toRight) event.x < xOf(leftValue) else toLeft < toRight
                parent?.requestDisallowInterceptTouchEvent(true)
                moveThumb(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveThumb(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (draggingLeft != null) {
                    moveThumb(event.x)
                    draggingLeft = null
                    parent?.requestDisallowInterceptTouchEvent(false)
                    postListener?.onValuesChanged(leftValue, rightValue)
                }
            }
            else -> return false
        }
        return true
    }

    private fun moveThumb(x: Float) {
        val value = valueAt(x)
        when (draggingLeft) {
            true -> leftValue = value.coerceAtMost(rightValue)
            false -> rightValue = value.coerceAtLeast(leftValue)
            null -> return
        }
        invalidate()
    }
}
