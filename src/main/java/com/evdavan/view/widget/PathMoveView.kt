/*
 * Draws an animated progress chart: a dashed grid, a fixed start dot, a three-segment cubic curve
 * revealed from the lower left to the upper right, and a dot riding the tip of the revealed curve.
 * onMeasure derives every layout value from the measured size, and onDraw reads those values. The
 * gradient and the PathMeasure are built on the first draw and reused on every later draw.
 * startAnimation drives a single progress value from 0 to 1, and every draw step reads it, so the
 * curve length, the dot position and the right grid line grow together. The coloured parts share
 * strokePaint, so each step sets its own width and style before drawing.
 */
package com.evdavan.view.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.common.DensityUtils

/**
 * 移动进度view
 */
class PathMoveView : View {

    /**
     * Shared by the start dot, the curve and the moving dot. After the first onDraw it carries the
     * gradient shader, and each draw step overwrites its stroke width and style.
     */
    private val strokePaint = Paint()
    private val dashPaint = Paint()
    private var width: Int = 0
    private var height: Int = 0
    /**
     * One eighth of the width. The curve's x anchors are 1, 3 and 5 times this value, and the last
     * anchor is width minus this value.
     */
    private var marginX: Float = 0f
    /**
     * Vertical rise per curve segment, (height - gridStep) / 3; for example, 233.3 px for an 800
     * px height.
     */
    private var curveHeight: Float = 0f
    /**
     * Distance between grid rows, one eighth of the height; the curve starts one step above the
     * bottom and ends one step below the top.
     */
    private var gridStep: Float = 0f

    private var gradient: LinearGradient? = null
    /**
     * Null until the first drawAnimatedPath builds it from the curve; after that it is kept for
     * every later draw.
     */
    private var pathMeasure: PathMeasure? = null
    private var pathLength: Float = 0f

    //动画
    private var animator: ValueAnimator? = null
    /**
     * Fraction from 0 to 1. The animator writes it, and every draw step reads it.
     */
    private var progress: Float = 0f

    /**
     * Tracks the last width given to strokePaint; each draw step reassigns it.
     */
    private var strokeWidth = 20f

    /**
     * Reused each frame to receive the revealed part of the curve, so no Path is allocated per
     * draw.
     */
    private val path = Path()
    /**
     * Receives the x, y of the curve point at the current progress from getPosTan.
     */
    private val position = FloatArray(2)

    constructor(context: Context) : super(context) {
        strokePaint.apply {
            isAntiAlias = true
            this@PathMoveView.strokeWidth = DensityUtils.dpToPx(context, 3f).toFloat()
            this.strokeWidth = this@PathMoveView.strokeWidth
            color = Color.RED
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            // Rounds the joins between curve segments with a 50 px radius.
            pathEffect = CornerPathEffect(50f)
        }

        dashPaint.apply {
            isAntiAlias = true
            strokeWidth = DensityUtils.dpToPx(context, 1f).toFloat()
            color = Color.parseColor("#333333")
            // Dashes of 10 px on and 5 px off, starting 5 px into the pattern.
            pathEffect = DashPathEffect(
                floatArrayOf(10f, 5f), 5f
            )
        }
    }

    /**
     * Same paint setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        strokePaint.apply {
            isAntiAlias = true
            this@PathMoveView.strokeWidth = DensityUtils.dpToPx(context, 3f).toFloat()
            this.strokeWidth = this@PathMoveView.strokeWidth
            color = Color.RED
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            pathEffect = CornerPathEffect(50f)
        }

        dashPaint.apply {
            isAntiAlias = true
            strokeWidth = DensityUtils.dpToPx(context, 1f).toFloat()
            color = Color.parseColor("#333333")
            pathEffect = DashPathEffect(
                floatArrayOf(10f, 5f), 5f
            )
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        strokePaint.apply {
            isAntiAlias = true
            this@PathMoveView.strokeWidth = DensityUtils.dpToPx(context, 3f).toFloat()
            this.strokeWidth = this@PathMoveView.strokeWidth
            color = Color.RED
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            pathEffect = CornerPathEffect(50f)
        }

        dashPaint.apply {
            isAntiAlias = true
            strokeWidth = DensityUtils.dpToPx(context, 1f).toFloat()
            color = Color.parseColor("#333333")
            pathEffect = DashPathEffect(
                floatArrayOf(10f, 5f), 5f
            )
        }
    }

    /**
     * Left dashed line marks the start column at marginX, running from the curve's start height
     * down to the bottom edge.
     */
    private fun drawGrid(canvas: Canvas) {
        val startX = marginX
        val startY = height - gridStep
        val endX = marginX
        val endY = height
        canvas.drawLine(
            startX,
            startY,
            endX,
            endY.toFloat(),
            dashPaint
        )

        val startY1 = height
        val endX1 = width - marginX
        // The right column line grows upward with progress, from the bottom edge to gridStep, the
        // curve's end height; for example, height 800 at progress 0.5 gives 800 - 700 * 0.5 = 450.
        val animatedEndY = startY1 - (startY1 - gridStep) * progress
        canvas.drawLine(
            endX1,
            startY1.toFloat(),
            endX1,
            animatedEndY,
            dashPaint
        )

        // i = 0, 2, 4, 6, 8 gives five full-width rows at 0, 2, 4, 6 and 8 grid steps, the last
        // lying on the bottom edge.
        for (i in 0..8 step 2) {
            val yStart: Float = gridStep * i
            canvas.drawLine(
                0F,
                yStart,
                width.toFloat(),
                yStart,
                dashPaint
            )
        }
    }

    /**
     * Start marker at the curve's first point: a filled 6dp disc inside a 10dp ring drawn with a
     * 3dp stroke.
     */
    private fun drawStartDot(canvas: Canvas) {

        strokeWidth = DensityUtils.dpToPx(context, 3f).toFloat()
        strokePaint.strokeWidth = strokeWidth
        strokePaint.style = Paint.Style.FILL
        canvas.drawCircle(
            marginX,
            height - gridStep,
            DensityUtils.dpToPx(context, 6f).toFloat(), strokePaint
        )
        // Switches back to STROKE so the outer circle is drawn as an outline.
        strokePaint.style = Paint.Style.STROKE
        canvas.drawCircle(
            marginX,
            height - gridStep,
            DensityUtils.dpToPx(context, 10f).toFloat(), strokePaint
        )
    }

    private fun drawAnimatedPath(canvas: Canvas) {

        strokeWidth = DensityUtils.dpToPx(context, 5f).toFloat()
        strokePaint.strokeWidth = strokeWidth
        strokePaint.style = Paint.Style.STROKE

        if (pathMeasure == null) {
            // With an 800 x 800 view the anchors run (100,700), (300,466.7), (500,233.3),
            // (700,100), climbing one curveHeight per segment except the last.
            val path = Path().apply {
                // 第一个连接点：起始点
                moveTo(marginX, height - gridStep)

                cubicTo(
                    marginX * 2,
                    height - gridStep,
                    marginX * 2,
                    height - gridStep - curveHeight,
                    marginX * 3,
                    height - gridStep - curveHeight
                )

                cubicTo(
                    marginX * 4.5f,
                    height - gridStep - curveHeight,
                    marginX * 4f,
                    height - gridStep - curveHeight * 1.5f,
                    marginX * 5f,
                    height - gridStep - curveHeight * 2
                )

                // The first control point of the last segment sits 100 px above the second anchor.
                // The segment ends at the top-right grid row, y = gridStep.
                cubicTo(
                    marginX * 5.8f,
                    height - gridStep - curveHeight * 2 - 100,
                    marginX * 6f,
                    height - gridStep - curveHeight * 2,
                    width - marginX,
                    gridStep
                )
            }

            // forceClosed false keeps the curve open, so its length has no closing segment.
            pathMeasure = PathMeasure(path, false)
            pathLength = pathMeasure!!.length
        }

        pathMeasure?.let { pThis ->
            this@PathMoveView.path.reset()
            // getSegment copies the first pathLength * progress of the curve into the reused path,
            // starting with a moveTo. At progress 1 it copies the whole curve.
            val segmentLength: Float = pathLength * progress
            pThis.getSegment(0f, segmentLength, this@PathMoveView.path, true)

            canvas.drawPath(this@PathMoveView.path, strokePaint)
        }
    }

    /**
     * Repeats the start-dot rings at the curve point reached at the current progress, so at
     * progress 1 the dot sits on the curve's end.
     */
    private fun drawMovingDot(canvas: Canvas) {
        strokeWidth = DensityUtils.dpToPx(context, 3f).toFloat()
        pathMeasure?.let { pThis ->
            path.reset()
            val segmentLength = pathLength * progress
            // The tangent goes into a throwaway array; only the position is used.
            pThis.getPosTan(segmentLength, position, FloatArray(2))

            strokePaint.strokeWidth = strokeWidth
            strokePaint.style = Paint.Style.FILL
            canvas.drawCircle(
                position[0], position[1],
                DensityUtils.dpToPx(
                    context,
                    6f
                ).toFloat(), strokePaint
            )
            strokePaint.style = Paint.Style.STROKE
            canvas.drawCircle(
                position[0], position[1],
                DensityUtils.dpToPx(
                    context,
                    10f
                ).toFloat(), strokePaint
            )
        }
    }

    /**
     * EXACTLY returns the given size. AT_MOST returns the dpToPx value of 200 capped at the limit.
     * Any other mode returns that value uncapped.
     */
    private fun measureDimension(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        // 如果测量模式是精确模式，直接使用传入的尺寸
        return when (mode) {
            MeasureSpec.EXACTLY -> {
                size
            }

            MeasureSpec.AT_MOST -> {
                val defaultSize = DensityUtils.dpToPx(context, 200f)
                defaultSize.coerceAtMost(size)
            }

            else -> DensityUtils.dpToPx(
                context,
                200f
            ) // 默认尺寸
        }
    }

    /**
     * Each call restarts the animation from 0. The previous animator is cancelled, and progress
     * runs from 0 to 1 over 2000 ms with a redraw per update. On Android, cancelling a running
     * animator also calls onAnimationEnd, so the earlier caller's callback still fires.
     */
    fun startAnimation(endAnimator: () -> Unit) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator?.duration = 2000
        animator?.addUpdateListener { animator ->
            progress = animator.animatedValue as Float
            postInvalidate()
        }
        animator?.addListener(AnimationEndListener(endAnimator))
        animator?.start()
    }

    /**
     * Forwards only onAnimationEnd to the callback and ignores the other events.
     */
    private class AnimationEndListener(private val endAnimator: () -> Unit) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            endAnimator.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    }

    override fun onDraw(canvas: Canvas) {
        // The gradient spans horizontally from marginX to width - marginX at mid height and is
        // mirrored beyond those points. It is built once, so it uses the size from the first
        // measure.
        if (gradient == null) {
            gradient = LinearGradient(
                marginX, height / 2f, width - marginX, height / 2f,
                Color.parseColor("#1065F7"),
                Color.parseColor("#FCC419"), Shader.TileMode.MIRROR
            )
            strokePaint.setShader(gradient)
        }
        // Drawing order sets the layering: grid, then start dot, then curve, then moving dot on
        // top.
        drawGrid(canvas)

        drawStartDot(canvas)

        // Path动画逻辑
        drawAnimatedPath(canvas)

        // 移动点
        drawMovingDot(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        width = measureDimension(widthMeasureSpec)
        height = measureDimension(heightMeasureSpec)


        marginX = width / 8f

        gridStep = height / 8f

        // Three rises of this size cover the whole distance from the start height to the top edge.
        curveHeight = (height - gridStep) / 3f

        setMeasuredDimension(width, height)
    }

}
