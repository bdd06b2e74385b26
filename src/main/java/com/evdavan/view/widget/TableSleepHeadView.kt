/*
 * Draws a horizontal scale of evenly spaced vertical lines, with a number centered in each cell:
 * 24 cells when setHour(true), otherwise 12. onMeasure stores the size in viewWidth and
 * viewHeight, and onDraw uses them after moving the origin to mid-height. One Paint is switched
 * between stroke for lines and fill for text on every loop pass.
 */
package com.evdavan.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.common.DensityUtils

class TableSleepHeadView : View {
    constructor(context: Context) : super(context) {
        paint.isAntiAlias = true
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.textSize = DensityUtils.dpToPx(getContext(), 11f).toFloat()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint.isAntiAlias = true
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.textSize = DensityUtils.dpToPx(getContext(), 11f).toFloat()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.isAntiAlias = true
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.textSize = DensityUtils.dpToPx(getContext(), 11f).toFloat()
    }

    private var viewWidth = 0
    private var viewHeight = 0
    private var strokeWidth = 2f
    private val paint = Paint()

    private var isHour = false
    /**
     * Redraws at once because the cell count depends on this flag.
     */
    fun setHour(isHour: Boolean) {
        this.isHour = isHour
        invalidate()
    }

    private fun drawScale(canvas: Canvas) {
        paint.strokeWidth = strokeWidth
        val value = if (isHour) (viewWidth - strokeWidth) / 24 else (viewWidth - strokeWidth) / 12
        paint.strokeWidth = strokeWidth // 设置画笔宽度
        val bounds = Rect()
        if (isHour) {
            for (i in 0..24) {
                // Labels wrap past 23: i=0 gives 19, i=4 gives 23, and i=5 gives 24-24=0.
                var count = i + 19
                if (count > 23) {
                    count -= 24
                }
                // Color and style are reset on each pass because the text step leaves the paint as
                // black fill.
                paint.color = Color.parseColor("#CCCCCC")
                paint.style = Paint.Style.STROKE
                canvas.drawLine(
                    i * value + strokeWidth / 2f,
                    -viewHeight / 2f,
                    i * value + strokeWidth / 2f,
                    viewHeight / 2f,
                    paint
                )

                paint.color = Color.BLACK
                paint.style = Paint.Style.FILL
                // 获取文本的宽和高
                paint.getTextBounds(count.toString(), 0, count.toString().length, bounds)

                // x centers the label between line i and line i+1 using the measured text width. y
                // puts the baseline half a text height below the centered origin.
                canvas.drawText(
                    count.toString(),
                    i * value + value / 2f - bounds.width() / 2f,
                    bounds.height() / 2f,
                    paint
                )
            }
        } else {
            for (i in 0..12) {
                // In this mode the labels run from 1 at i=0 up to 13 at i=12.
                val count = i + 1
                paint.color = Color.parseColor("#CCCCCC")
                paint.style = Paint.Style.STROKE
                canvas.drawLine(
                    i * value + strokeWidth / 2f,
                    -viewHeight / 2f,
                    i * value + strokeWidth / 2f,
                    viewHeight / 2f,
                    paint
                )

                paint.color = Color.BLACK
                paint.style = Paint.Style.FILL
                // 获取文本的宽和高
                paint.getTextBounds(count.toString(), 0, count.toString().length, bounds)

                canvas.drawText(
                    count.toString(),
                    i * value + value / 2f - bounds.width() / 2f,
                    bounds.height() / 2f,
                    paint
                )
            }
        }
    }

    /**
     * EXACTLY returns the given size, AT_MOST returns 25dp capped at that size, and UNSPECIFIED
     * returns 25dp. For example, at 3 px per dp, a limit of 60 yields 60 and a limit of 100 yields
     * 75.
     */
    private fun measureDimension(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        if (mode == MeasureSpec.EXACTLY) { //明确指出
            return size
        } else {
            val value = DensityUtils.dpToPx(context, 25f)
            return if (mode == MeasureSpec.AT_MOST) { //尽可能大
                value.coerceAtMost(size)
            } else {
                value //默认大小
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The line and text coordinates in drawScale assume y=0 is the vertical center.
        canvas.translate(0f, viewHeight / 2f) //原点
        paint.style = Paint.Style.STROKE
        drawScale(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureDimension(widthMeasureSpec)
        val height = measureDimension(heightMeasureSpec)

        viewWidth = width
        viewHeight = height
        setMeasuredDimension(width, height)
    }
}
