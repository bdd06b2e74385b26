package com.evdavan.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The score ring of the v6 guide's result page: an arc from 0 to the score (out of 100) drawn in a
 * gradient between two colours, a dot marking its end, and the score in the middle.
 */
class GuideResultCircleProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var progress = 0
    private var startColor = Color.parseColor("#66EBFF")
    private var endColor = Color.parseColor("#7E81FF")
    private var indicatorColor = Color.WHITE
    private val density = resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 10 * density
        color = Color.parseColor("#33FFFFFF")
    }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 10 * density
        strokeCap = Paint.Cap.ROUND
    }
    private val dot = Paint(Paint.ANTI_ALIAS_FLAG)
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 36 * density
    }
    private val bounds = RectF()

    /** The score, 0 to 100. */
    fun setProgress(value: Int) {
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    fun setProgressColors(start: Int, end: Int) {
        startColor = start
        endColor = end
        invalidate()
    }

    fun setIndicatorColor(color: Int) {
        indicatorColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = min(width, height).toFloat()
        if (size <= 0f) return
        val inset = 12 * density
        val radius = size / 2 - inset
        val cx = width / 2f
        val cy = height / 2f
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawOval(bounds, track)
        val sweep = 360f * progress / 100f
        arc.shader = SweepGradient(cx, cy, intArrayOf(startColor, endColor, startColor), null)
        canvas.save()
        canvas.rotate(-90f, cx, cy)
        canvas.drawArc(bounds, 0f, sweep, false, arc)
        canvas.restore()
        val angle = Math.toRadians((sweep - 90f).toDouble())
        dot.color = indicatorColor
        canvas.drawCircle(
            cx + radius * cos(angle).toFloat(), cy + radius * sin(angle).toFloat(), 8 * density, dot
        )
        canvas.drawText(progress.toString(), cx, cy - (text.ascent() + text.descent()) / 2, text)
    }
}
