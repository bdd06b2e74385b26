/*
 * Draws a countdown-style ring: a translucent full track plus a solid arc from 12 o'clock. The arc
 * sweeps 360·(1−progress) degrees, so it shrinks as progress rises. setProgress stores the value
 * and calls postInvalidate, and onMeasure keeps the view square. A single Paint has its colour and
 * alpha changed between the two draws.
 */
package com.evdavan.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import common.dp

class CircleProgressTimeView : View {
    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0
    private val paint = Paint()

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    private var trackColor = Color.parseColor("#4F73A1")
    private var strokeWidth = 20f
    /**
     * This is a fraction where 0 draws the full arc and 1 draws none.
     */
    private var progress = 0.5f

    init {
        paint.isAntiAlias = true
        strokeWidth = context.dp(8f).toFloat()
        paint.strokeWidth = strokeWidth
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND

    }

    override fun onDraw(canvas: Canvas) {
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        // Translating the origin to the centre lets both the circle and the arc be drawn around
        // (0, 0).
        canvas.translate(measuredWidth / 2f, measuredHeight / 2f)
        paint.color = trackColor
        // Alpha 51 out of 255 is about 20% opacity. It is set after the colour because setting the
        // colour replaces the alpha.
        paint.alpha = 51
        canvas.drawCircle(0f,0f,measuredWidth/2f - strokeWidth/2f, paint)
        paint.color = Color.parseColor("#002CEC")
        paint.alpha = 255
        // The sweep shrinks as progress grows. For example, progress 0.25 gives 270°. The bottom
        // edge uses measuredWidth, which equals the height once onMeasure has squared the view.
        canvas.drawArc(
            -measuredWidth/2f + strokeWidth/2f,
            -measuredHeight/2f + strokeWidth/2f,
            measuredWidth/2f - strokeWidth/2f,
            measuredWidth/2f - strokeWidth/2f,
            -90f,
            360 * (1f - progress),
            false,
            paint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuredWidth = measureSize(widthMeasureSpec)
        measuredHeight = measureSize(heightMeasureSpec)
        if (measuredWidth < measuredHeight) {
            measuredHeight = measuredWidth
        } else {
            measuredWidth = measuredHeight
        }
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    private fun measureSize(measureSpec: Int): Int {
        var result = 0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        val defaultSize = context.dp(300f)
        when (specMode) {
            MeasureSpec.EXACTLY -> result = specSize
            MeasureSpec.AT_MOST -> result = defaultSize.coerceAtMost(specSize)
            MeasureSpec.UNSPECIFIED -> result = defaultSize
        }
        return result
    }

    fun setProgress(progress: Float) {
        // Only values above 1 are capped; anything at or below 1 is stored as given.
        this.progress = if (progress > 1f) 1f else progress
        // postInvalidate queues a redraw on the UI thread, so this may be called from other
        // threads.
        postInvalidate()
    }
}
