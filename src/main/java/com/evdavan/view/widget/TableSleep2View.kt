package com.evdavan.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.common.DensityUtils
import java.util.Calendar

/**
 * One night of the sleep diary on a 24-column hour grid that starts at 19:00, as the header
 * (TableSleepHeadView in hour mode) labels it: a bar from bedtime to wake time, green for 7 hours
 * or more, yellow for 5 or more, red below. A night with no bedtime or wake time shows the grid only.
 */
class TableSleep2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint().apply { isAntiAlias = true }
    private val strokeWidth = 2f
    private var sleepIn = 0L
    private var getUp = 0L
    private var duration = 0f

    fun setData(sleepIn: Long, getUp: Long, duration: Float) {
        this.sleepIn = sleepIn
        this.getUp = getUp
        this.duration = duration
        invalidate()
    }

    /** Hours from 19:00 to the time of day of the given instant, 0 to 24. */
    private fun hoursFrom19(time: Long): Float {
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        val hours = calendar[Calendar.HOUR_OF_DAY] + calendar[Calendar.MINUTE] / 60f - 19f
        return if (hours < 0) hours + 24 else hours
    }

    override fun onDraw(canvas: Canvas) {
        val column = (width - strokeWidth) / 24
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = Color.parseColor("#CCCCCC")
        for (i in 0..24) {
            canvas.drawLine(i * column + strokeWidth / 2f, 0f, i * column + strokeWidth / 2f, height.toFloat(), paint)
        }
        if (sleepIn == 0L || getUp == 0L) return
        val start = hoursFrom19(sleepIn)
        var end = hoursFrom19(getUp)
        if (end < start) end = 24f
        paint.style = Paint.Style.FILL
        paint.color = when {
            duration >= 7f -> Color.parseColor("#00FF23")
            duration >= 5f -> Color.parseColor("#FFFF02")
            else -> Color.parseColor("#E44545")
        }
        canvas.drawRect(start * column + strokeWidth / 2f, 0f, end * column + strokeWidth / 2f, height.toFloat(), paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultHeight = DensityUtils.dpToPx(context, 25f)
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            resolveSize(defaultHeight, heightMeasureSpec)
        )
    }
}
