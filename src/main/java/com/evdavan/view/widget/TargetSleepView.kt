/*
 * Draws a circular gauge made of three arcs: a translucent 270-degree track, a gradient arc over
 * it, and a small dot at the start of the track. setProgress turns its input into a 0-to-1
 * fraction and starts a ValueAnimator, which counts animatorSetProgress up from zero and redraws
 * on every frame. onMeasure forces a square size. All three arcs share one rectangle, inset by
 * half the stroke so the thick stroke stays inside the view. paint draws the track and the dot,
 * while linePaint, with its gradient shader, draws only the progress.
 */
package com.evdavan.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.common.DensityUtils

class TargetSleepView : View {
    constructor(context: Context) : super(context) {
        paint.isAntiAlias = true
        // A 14dp stroke in pixels is shared by both paints.
        strokeWidth = DensityUtils.dpToPx(getContext(), 14f).toFloat()
        paint.strokeWidth = strokeWidth
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND// 设置笔触为圆形，使弧线两端呈现圆角

        linePaint.isAntiAlias = true
        linePaint.strokeWidth = strokeWidth
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeCap = Paint.Cap.ROUND
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint.isAntiAlias = true
        strokeWidth = DensityUtils.dpToPx(getContext(), 14f).toFloat()
        paint.strokeWidth = strokeWidth
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND // 设置笔触为圆形，使弧线两端呈现圆角

        linePaint.isAntiAlias = true
        linePaint.strokeWidth = strokeWidth
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeCap = Paint.Cap.ROUND // 设置笔触为圆形，使弧线两端呈现圆角
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.isAntiAlias = true
        strokeWidth = DensityUtils.dpToPx(getContext(), 14f).toFloat()
        paint.strokeWidth = strokeWidth
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND // 设置笔触为圆形，使弧线两端呈现圆角

        linePaint.isAntiAlias = true
        linePaint.strokeWidth = strokeWidth
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeCap = Paint.Cap.ROUND // 设置笔触为圆形，使弧线两端呈现圆角
    }

    private var viewWidth = 0
    private var viewHeight = 0
    private var strokeWidth = 20f // 默认画笔宽高
    private var trackColor = Color.WHITE

    private val paint = Paint()

    private val linePaint = Paint()
    private var shader: LinearGradient? = null

    private var maxProgress = 100f // 进度最大值

    fun setProgress(progress: Float) {
        // With maxProgress 100, an input of 50 gives 0.5 and any input above 100 gives 1.
        animatorSetProgress = if (progress > 100) 1f else progress / maxProgress
        startAnimation()
    }

    private var progressAnimator: ValueAnimator? = null
    private var animatorSetProgress = 0f
    private fun startAnimation() {
        // Stops a running animation so only one animator writes animatorSetProgress.
        progressAnimator?.cancel()

        // animatorSetProgress is first read as the target and then overwritten with each frame's
        // value. A new call therefore restarts the sweep from zero.
        progressAnimator = ValueAnimator.ofFloat(0f, animatorSetProgress).apply {
            duration = 1000
            addUpdateListener { animation ->
                animatorSetProgress = animation.animatedValue as Float
                postInvalidate()
            }
        }
        progressAnimator?.start() // 开始动画
    }

    // 绘制跑道
    private fun drawTrackArc(canvas: Canvas) {
        paint.color = trackColor
        // Alpha must come after color because setting the color also replaces alpha. 77 of 255 is
        // about 30 percent opacity.
        paint.alpha = 77
        val arcRect = RectF(
            strokeWidth / 2f,
            strokeWidth / 2f,
            viewWidth - strokeWidth / 2f,
            viewHeight - strokeWidth / 2f
        )
        // Angles run clockwise from 3 o'clock. Starting at 135 and sweeping 270 leaves a 90-degree
        // gap centered at the bottom.
        canvas.drawArc(arcRect, 135f, 270f, false, paint)
    }

    // 绘制进度
    private fun drawProgressArc(canvas: Canvas) {
        // The gradient is built once, on the first draw, from the width at that time, and it runs
        // left to right.
        if (shader == null) {
            shader = LinearGradient(
                0f, viewHeight / 2f,
                viewWidth * 1f, viewHeight / 2f,
                Color.parseColor("#F882C0"),
                Color.parseColor("#6F54F1"),
                Shader.TileMode.MIRROR
            )
        }
        linePaint.shader = shader
        val arcRect = RectF(
            strokeWidth / 2f,
            strokeWidth / 2f,
            viewWidth - strokeWidth / 2f,
            viewHeight - strokeWidth / 2f
        )
        // A fraction of 0.5 gives a 135-degree sweep that ends at the top of the circle.
        val sweep = 270 * animatorSetProgress // 因为底部流出，所以设置最大角度为 270
        canvas.drawArc(arcRect, 135f, sweep, false, linePaint)
    }

    // 绘制当前位置
    private fun drawIndicator(canvas: Canvas) {
        // Restores full opacity after the track's alpha of 77.
        paint.alpha = (255 * 1).toInt()
        val arcRect = RectF(
            strokeWidth / 2f,
            strokeWidth / 2f,
            viewWidth - strokeWidth / 2f,
            viewHeight - strokeWidth / 2f
        )
        paint.color = Color.WHITE
        paint.strokeWidth = strokeWidth / 2f
        // A 0.1-degree arc with a round cap and half the stroke width shows as a dot just past the
        // track start.
        canvas.drawArc(arcRect, 136f, 0.1f, false, paint)
    }

    private fun measureDimension(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        if (mode == MeasureSpec.EXACTLY) { //明确指出
            return size
        } else {
            val value = DensityUtils.dpToPx(context, 300f)
            return if (mode == MeasureSpec.AT_MOST) { //尽可能大
                value.coerceAtMost(size)
            } else {
                value //默认大小
            }
        }
    }

    override fun onDraw(canvas: Canvas) {

        // Restored on every frame because drawIndicator halves the stroke of this shared paint.
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE

        drawTrackArc(canvas) // 绘制跑道
        drawProgressArc(canvas) // 绘制进度
        drawIndicator(canvas)// 绘制目前指示
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewWidth = measureDimension(widthMeasureSpec)
        viewHeight = measureDimension(heightMeasureSpec)
        // Both sides take the smaller value, so 300 by 200 becomes 200 by 200 and the arc is a
        // circle.
        if (viewWidth < viewHeight) viewHeight = viewWidth
        else viewWidth = viewHeight
        setMeasuredDimension(viewWidth, viewHeight)
    }
}
