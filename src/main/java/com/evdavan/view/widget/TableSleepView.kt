/*
 * Draws a colored bar over a 12-cell grid of vertical lines. The bar's length is
 * progress/maxProgress of the width, and its color depends on that fraction. setProgress stores
 * the value and redraws, using the size that onMeasure saved.
 */
package com.evdavan.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.common.DensityUtils

class TableSleepView : View {
    constructor(context: Context) : super(context) {
        paint.isAntiAlias = true
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        // The grid stroke is half of 1dp in pixels, so 3 px per dp gives 1.5 px.
        strokeWidth = DensityUtils.dpToPx(getContext(), 1f) / 2f
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint.isAntiAlias = true
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        strokeWidth = DensityUtils.dpToPx(getContext(), 1f) / 2f
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.isAntiAlias = true
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        strokeWidth = DensityUtils.dpToPx(getContext(), 1f) / 2f
    }

    private var viewWidth = 0
    private var viewHeight = 0
    private var strokeWidth = 2f
    private val paint = Paint()

    private var maxProgress = 100f
    private var progress = 100f

    fun setProgress(progress: Float) {
        // Only the upper end is capped, so the drawn fraction never exceeds 1. Zero or negative
        // values draw nothing visible.
        this.progress = if (progress > 100) 100f else progress
        invalidate()
    }

    private fun drawGrid(canvas: Canvas) {
        paint.color = Color.parseColor("#CCCCCC")
        // Set on every draw because drawProgressBar widens this same paint to the full view
        // height.
        paint.strokeWidth = strokeWidth // 设置画笔宽度
        // The spacing is offset by half a stroke so the first and last lines stay inside the
        // bounds.
        val value = (viewWidth - strokeWidth) / 12
        for (i in 0..12) {
            canvas.drawLine(
                i * value + strokeWidth / 2f,
                -viewHeight / 2f,
                i * value + strokeWidth / 2f,
                viewHeight / 2f,
                paint
            )
        }
    }

    private fun drawProgressBar(canvas: Canvas) {
        val angle = progress / maxProgress
        // Fraction 0.75 takes the first color, 0.5 the second and 0.2 the third. A fraction of 0
        // is transparent.
        val color: Int = if (angle > 0.6f) {
            Color.parseColor("#00FF23")
        } else if (angle > 0.4f) {
            Color.parseColor("#FFFF02")
        } else if (angle > 0f) {
            Color.parseColor("#E44545")
        } else {
            Color.TRANSPARENT
        }

        paint.color = color
        // With the origin at mid-height, a stroke as wide as the view height fills the view from
        // top to bottom.
        paint.strokeWidth = viewHeight * 1f
        canvas.drawLine(0f, 0f, viewWidth * angle * 1f, 0f, paint)
    }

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
        canvas.translate(0f, viewHeight / 2f) //原点
        paint.style = Paint.Style.STROKE
        // The grid is drawn first so the bar covers the grid lines it overlaps.
        drawGrid(canvas)
        drawProgressBar(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureDimension(widthMeasureSpec)
        val height = measureDimension(heightMeasureSpec)

        viewWidth = width
        viewHeight = height
        setMeasuredDimension(width, height)
    }
}
