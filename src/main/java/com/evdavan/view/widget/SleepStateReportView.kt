/*
 * Draws a stacked horizontal bar of four shares over a white track. setData turns the four amounts
 * into running totals and starts a 0-to-1 animation. onDraw draws the totals from longest to
 * shortest at mid height, each scaled by max and the animated fraction. Each shorter bar covers
 * the start of the longer one, so the exposed ends form the bands.
 */
package com.evdavan.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.common.DensityUtils

class SleepStateReportView : View {
    private var width = 0
    private var height = 0

    private val paint = Paint()
    private var strokeWidth = 20f
    /**
     * Divisor for every bar length; the white track also uses it, so the track spans the full
     * width.
     */
    private var maxValue = 100f
    private var blueValue = 0
    private var darkBlueValue = 0
    private var purpleValue = 0
    private var lightBlueValue = 0


    private var animator: ValueAnimator? = null
    /**
     * Starts at 1, so draws before setData show the bars at full length.
     */
    private var animatedFraction = 1f

    constructor(context: Context) : super(context) {
        paint.apply {
            isAntiAlias = true
            // 50dp bar thickness; drawLine ignores the FILL style and uses this stroke width.
            this@SleepStateReportView.strokeWidth = DensityUtils.dpToPx(context, 50f).toFloat()
            this.strokeWidth = this@SleepStateReportView.strokeWidth
            style = Paint.Style.FILL
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.apply {
            isAntiAlias = true
            this@SleepStateReportView.strokeWidth = DensityUtils.dpToPx(context, 50f).toFloat()
            this.strokeWidth = this@SleepStateReportView.strokeWidth
            style = Paint.Style.FILL
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.apply {
            isAntiAlias = true
            this@SleepStateReportView.strokeWidth = DensityUtils.dpToPx(context, 50f).toFloat()
            this.strokeWidth = this@SleepStateReportView.strokeWidth
            style = Paint.Style.FILL
        }
    }


    private fun startAnimation() {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f)
        // Runs for 500 ms plus a random 0 to 500 ms.
        animator?.duration = 500 + (0..500).random().toLong()
        animator?.addUpdateListener { animator ->
            animatedFraction = animator.animatedValue as Float
            postInvalidate()
        }
        animator?.start()
    }

    private fun drawSegment(canvas: Canvas, value: Int = 0, color: Int = Color.parseColor("#CDD4D5")) {
        // The length is width times value / maxValue times the animated fraction; for example,
        // width 500, value 70, max 100 and fraction 1 give 350.
        paint.color = color
        // 计算动画进度
        canvas.drawLine(0f, 0f, width * (value / maxValue) * animatedFraction, 0f, paint)
    }

    private fun measureDimension(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        // 如果测量模式是精确模式，直接使用传入的尺寸
        return when (mode) {
            MeasureSpec.EXACTLY -> {
                size
            }

            MeasureSpec.AT_MOST -> {
                val defaultSize = DensityUtils.dpToPx(context, 50f)
                defaultSize.coerceAtMost(size)
            }

            else -> DensityUtils.dpToPx(
                context,
                50f
            ) // 默认尺寸
        }
    }

    /**
     * Stores running totals; for example, blue 10, darkBlue 20, purple 30 and lightBlue 40 give
     * 40, 70, 90 and 100 for light blue, purple, dark blue and blue.
     */
    fun setData(blue: Int = 0, darkBlue: Int = 0, purple: Int = 0, lightBlue: Int = 0, max: Float) {
        lightBlueValue = lightBlue
        purpleValue = lightBlueValue + purple
        darkBlueValue = purpleValue + darkBlue
        blueValue = darkBlueValue + blue

        maxValue = max

        startAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        // Centres the bar vertically.
        canvas.translate(0f, height / 2f)

        // The white track is drawn first and longest; maxValue.toInt() drops any fraction.
        drawSegment(canvas, maxValue.toInt(), Color.WHITE)

        drawSegment(canvas, blueValue, Color.parseColor("#496BFF"))   // 蓝色部分

        drawSegment(canvas, darkBlueValue, Color.parseColor("#1B2D7B"))  // 暗蓝色部分

        drawSegment(canvas, purpleValue, Color.parseColor("#B300B3"))

        // With the setData example and width 500, the visible bands are light blue 0–200, purple
        // 200–350, dark blue 350–450 and blue 450–500.
        drawSegment(canvas, lightBlueValue, Color.parseColor("#AEBDFF"))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        width = measureDimension(widthMeasureSpec)
        height = measureDimension(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

}
