/*
 * Draws a faint full-circle track with a gradient arc on top that grows clockwise from 12 o'clock
 * as progress goes from 0 to 100. startProgress builds a new 5-second linear animator and starts
 * it. Each frame stores progress, passes it to the listener set through setOnPro, and redraws.
 * pauseProgress and resumeProgress act on the current animator. Detaching from the window cancels
 * the animator and drops it, so pausing or resuming afterwards does nothing until startProgress
 * runs again.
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
import android.view.animation.LinearInterpolator
import common.dp

class CircleControlView : View {
    /**
     * This is the side of the square chosen in onMeasure; onDraw uses it for the centre and
     * radius.
     */
    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0
    private val progressPaint = Paint()
    private val trackPaint = Paint()
    private val arcBounds = RectF()
    private var progress = 0f
    private var gradient: LinearGradient? = null
    private var progressAnimator: ValueAnimator? = null
    /**
     * It defaults to a no-op, so the animator can call it without a null check.
     */
    private var progressListener: (Float) -> Unit = {}

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    init {
        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = context.dp(6f).toFloat()
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.style = Paint.Style.STROKE
        trackPaint.isAntiAlias = true
        trackPaint.strokeWidth = context.dp(6f).toFloat()
        trackPaint.color = Color.parseColor("#26FFFFFF")
        trackPaint.style = Paint.Style.STROKE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        progressAnimator?.cancel()
        progressAnimator = null
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is inset by half the stroke so that the track's stroke stays inside the view
        // and lines up with arcBounds.
        canvas.drawCircle(
            measuredWidth / 2f,
            measuredHeight / 2f,
            measuredWidth / 2f - progressPaint.strokeWidth / 2f,
            trackPaint
        )
        // Progress runs 0..100 and 3.6 turns it into degrees. For example, 25 gives a 90° quarter
        // arc starting at the top (-90°).
        canvas.drawArc(arcBounds, -90f, progress * 3.6f, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuredWidth = measureSize(widthMeasureSpec)
        measuredHeight = measureSize(heightMeasureSpec)
        // The smaller side wins in both directions. For example, 400×300 becomes 300×300.
        if (measuredWidth < measuredHeight) {
            measuredHeight = measuredWidth
        } else {
            measuredWidth = measuredHeight
        }
        setMeasuredDimension(measuredWidth, measuredHeight)
        // The gradient and arcBounds are set only on the first measure. Later measures at a
        // different size keep those first values.
        if (gradient == null) {
            gradient = LinearGradient(
                0f,
                0f,
                measuredWidth.toFloat(),
                measuredHeight.toFloat(),
                Color.parseColor("#0F77FF"),
                Color.parseColor("#44ACF7"),
                Shader.TileMode.CLAMP
            )
            progressPaint.shader = gradient
            // The bounds are inset by half the stroke on every side. For example, a 6 dp stroke at
            // density 2 is 12 px, so the inset is 6 px.
            arcBounds.set(
                progressPaint.strokeWidth / 2f,
                progressPaint.strokeWidth / 2f,
                measuredWidth - progressPaint.strokeWidth / 2f,
                measuredHeight - progressPaint.strokeWidth / 2f
            )
        }
    }

    private fun createProgressAnimator() {
        // The previous animator is cancelled so that two animators never both drive progress and
        // the listener.
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofFloat(0f, 100f)
        progressAnimator?.interpolator = LinearInterpolator()
        progressAnimator?.duration = 5000
        progressAnimator?.addUpdateListener {
            val pro = it.animatedValue as Float
            progress = pro
            // The listener receives the same 0..100 value that drives the sweep.
            progressListener(pro)
            invalidate()
        }
    }

    private fun measureSize(measureSpec: Int): Int {
        var result = 0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        var defaultSize = context.dp(300f)
        when (specMode) {
            MeasureSpec.EXACTLY -> result = specSize
            // For example, the 300 dp default at density 2 is 600 px; an AT_MOST limit of 500
            // yields 500.
            MeasureSpec.AT_MOST -> result = defaultSize.coerceAtMost(specSize)
            MeasureSpec.UNSPECIFIED -> result = defaultSize
        }
        return result
    }

    /**
     * This does nothing if startProgress has not run yet or the view was detached, because the
     * animator is then null.
     */
    fun pauseProgress() {
        progressAnimator?.pause()
    }

    fun resumeProgress() {
        progressAnimator?.resume()
    }

    fun startProgress() {
        // A new animator is built every time, so each call restarts from 0 instead of continuing.
        createProgressAnimator()
        progressAnimator?.start()
    }

    fun setOnPro(proListener: (Float) -> Unit = { }) {
        progressListener = proListener
    }
}
