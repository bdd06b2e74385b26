package com.evdavan.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The coloured tile of one sleep stage (awake, REM, light, deep) beside its duration on the
 * report. The tile of the stage chosen on the chart is active: it is drawn framed and at full
 * strength, the others faded.
 */
class SleepTypeBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var active = false
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val frameRect = RectF()

    fun setActive(active: Boolean) {
        this.active = active
        isSelected = active
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (active) {
            val inset = framePaint.strokeWidth / 2
            frameRect.set(inset, inset, width - inset, height - inset)
            val radius = height / 4f
            canvas.drawRoundRect(frameRect, radius, radius, framePaint)
        }
    }
}
