/*
 * Draws a circular score ring and animates its fill. setProgress turns a 0–100 score into a
 * fraction. animateProgress replays the arc from 0 to that fraction over 500 ms, and each frame
 * writes the value back into progress, reports it through animatorScore and redraws. onMeasure
 * forces a square and sets arcBounds so the stroke fits inside. onDraw draws a dark full ring and
 * then the coloured arc over it.
 */
package com.evdavan.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.common.DensityUtils

class SleepScoreScaleView : View {
    private var width = 0
    private var height = 0

    /**
     * Fraction of the ring to fill, 0 to 1 for scores 0 to 100; during animation it holds the
     * current animated value.
     */
    private var progress: Float = 0f
    private var animator: ValueAnimator? = null

    private val paint = Paint()
    private var strokeWidth = 10f

    private val arcBounds = RectF()

    /**
     * Called on every animation frame with the current score; the default does nothing.
     */
    var animatorScore: (Int) -> Unit = ::ignoreScore

    constructor(context: Context) : super(context) {
        paint.apply {
            isAntiAlias = true
            // The 10dp stroke is kept in the field so onDraw and onMeasure can inset by half of
            // it.
            this@SleepScoreScaleView.strokeWidth = DensityUtils.dpToPx(context, 10f).toFloat()
            this.strokeWidth = this@SleepScoreScaleView.strokeWidth
            color = Color.parseColor("#3759E9")
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.apply {
            isAntiAlias = true
            this@SleepScoreScaleView.strokeWidth = DensityUtils.dpToPx(context, 10f).toFloat()
            this.strokeWidth = this@SleepScoreScaleView.strokeWidth
            color = Color.parseColor("#3759E9")
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.apply {
            isAntiAlias = true
            this@SleepScoreScaleView.strokeWidth = DensityUtils.dpToPx(context, 10f).toFloat()
            this.strokeWidth = this@SleepScoreScaleView.strokeWidth
            color = Color.parseColor("#3759E9")
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }


    private fun animateProgress() {
        animator?.cancel()
        // The end value is read from progress before any update overwrites it, so setProgress
        // assigns progress first. Cancelling first stops an older animation from writing progress.
        animator = ValueAnimator.ofFloat(0f, progress)
        animator?.setInterpolator(LinearInterpolator())
        animator?.duration = 500
        animator?.addUpdateListener { animation ->
            progress = animation.animatedValue as Float
            // Truncates the score; for example, 0.876 reports 87.
            animatorScore.invoke((progress * 100).toInt())
            // 重新绘制
            postInvalidate()
        }
        animator?.start()
    }

    private fun ignoreScore(i:Int){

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
                val defaultSize = DensityUtils.dpToPx(context, 300f)
                defaultSize.coerceAtMost(size)
            }

            else -> DensityUtils.dpToPx(
                context,
                300f
            ) // 默认尺寸
        }
    }


    override fun onDraw(canvas: Canvas) {
        canvas.translate(width / 2F, height / 2f)

        paint.color = Color.parseColor("#1A2247")
        // The radius is half the width minus half the stroke, matching arcBounds, so the arc lies
        // exactly on this ring.
        canvas.drawCircle(
            0F, 0F, width / 2F - strokeWidth / 2F, paint
        )

        paint.color = Color.parseColor("#3759E9")

        // The arc starts at 12 o'clock. Its sweep grows linearly with progress, so 0.5 sweeps
        // 180 degrees while the reported score is 50.
        canvas.drawArc(
            arcBounds,
            -90f,
            360 * progress,  // 描边角度
            false,  // 不连接中心
            paint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        width = measureDimension(widthMeasureSpec)
        height = measureDimension(heightMeasureSpec)

        // Both sides take the smaller one; for example, 300 x 500 becomes 300 x 300.
        if (width < height) {
            height = width
        } else {
            width = height
        }


        setMeasuredDimension(width, height)


        // With a 300 px side and a 10 px stroke the bounds are -145 to 145, centred on the origin
        // that onDraw translates to.
        arcBounds.set(
            -width / 2f + strokeWidth / 2f,
            -width / 2f + strokeWidth / 2f,
            width / 2f - strokeWidth / 2f,
            width / 2f - strokeWidth / 2f
        )
    }

    /**
     * Takes a score such as 75 and stores 0.75; values outside 0–100 are not clamped.
     */
    fun setProgress(i: Int) {
        progress = i / 100f

        animateProgress()
    }

}
