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
import kotlin.math.min

/**
 * The "building your plan" ring of the v6 guide: once started it fills from 0 to 100 over five
 * seconds, can be paused and resumed, and reports each step of the fill to the listener.
 */
class CircleControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var progress = 0f
    private var listener: ((Float) -> Unit)? = null
    private var animator: ValueAnimator? = null
    private val density = resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * density
        color = Color.parseColor("#33FFFFFF")
    }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * density
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#7E81FF")
    }
    private val bounds = RectF()

    /** Called with the progress, 0 to 100, each time it moves. */
    fun setOnPro(listener: (Float) -> Unit) {
        this.listener = listener
    }

    fun startProgress() {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 100f).apply {
            duration = FILL_MILLIS
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
                listener?.invoke(progress)
            }
            start()
        }
    }

    fun pauseProgress() {
        animator?.pause()
    }

    fun resumeProgress() {
        animator?.resume()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = min(width, height).toFloat()
        if (size <= 0f) return
        val radius = size / 2 - 8 * density
        bounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        canvas.drawOval(bounds, track)
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, false, arc)
    }

    private companion object {
        const val FILL_MILLIS = 5000L
    }
}
