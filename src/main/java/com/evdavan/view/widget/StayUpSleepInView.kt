package com.evdavan.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import util.DateUtils

/**
 * The night's planned window (the sleep target) against the actual one, as two bars on one time
 * axis: the target bar above, the actual bar below. The stay-up view marks and labels the start
 * of both (bedtime), the sleep-in view the end of both (wake-up).
 */
class StayUpSleepInView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var targetStart = 0L
    private var targetEnd = 0L
    private var actualStart = 0L
    private var actualEnd = 0L
    private var actualColor = Color.BLUE
    private var targetColor = Color.GRAY
    private var stayUp = true

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = resources.displayMetrics.density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 11 * resources.displayMetrics.scaledDensity
    }
    private val rect = RectF()

    fun setTime(
        targetStart: Long,
        targetEnd: Long,
        actualStart: Long,
        actualEnd: Long,
        actualColor: Int,
        targetColor: Int,
        stayUp: Boolean
    ) {
        this.targetStart = targetStart
        this.targetEnd = targetEnd
        this.actualStart = actualStart
        this.actualEnd = actualEnd
        this.actualColor = actualColor
        this.targetColor = targetColor
        this.stayUp = stayUp
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val from = minOf(targetStart, actualStart)
        val to = maxOf(targetEnd, actualEnd)
        if (to <= from || width == 0) return
        val textHeight = textPaint.textSize
        val barHeight = (height - textHeight * 2) / 3f
        val scale = width / (to - from).toFloat()
        fun x(time: Long) = (time - from) * scale
        val radius = barHeight / 2

        barPaint.color = targetColor
        rect.set(x(targetStart), textHeight, x(targetEnd), textHeight + barHeight)
        canvas.drawRoundRect(rect, radius, radius, barPaint)
        barPaint.color = actualColor
        rect.set(x(actualStart), textHeight + barHeight * 2, x(actualEnd), textHeight + barHeight * 3)
        canvas.drawRoundRect(rect, radius, radius, barPaint)

        val target = if (stayUp) targetStart else targetEnd
        val actual = if (stayUp) actualStart else actualEnd
        canvas.drawLine(x(target), textHeight, x(target), textHeight + barHeight, markPaint)
        canvas.drawLine(x(actual), textHeight + barHeight * 2, x(actual), textHeight + barHeight * 3, markPaint)
        drawLabel(canvas, DateUtils.buildHourFormatText(target), x(target), textHeight * 0.9f)
        drawLabel(canvas, DateUtils.buildHourFormatText(actual), x(actual), height.toFloat() - textHeight * 0.1f)
    }

    private fun drawLabel(canvas: Canvas, text: String, centerX: Float, baseline: Float) {
        val half = textPaint.measureText(text) / 2
        val left = (centerX - half).coerceIn(0f, (width - half * 2).coerceAtLeast(0f))
        canvas.drawText(text, left, baseline, textPaint)
    }
}
