/*
 * Draws one vertical bar with rounded ends, centred across the width, whose length depends on
 * `level`. A level of 0 fills the full height and a level of 1 leaves a 5 px stub in the middle.
 * startPulse builds a looping 1→0→1 animator and starts it after a delay on appGlobalScope.
 * restoreLevel cancels that and eases level back to 1 over 300 ms, and stopAnimations halts
 * everything wherever the bar happens to be.
 */
package com.evdavan.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import common.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.appGlobalScope

class AudioBarView : View {
    private var startJob: Job? = null
    private var pulseAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null
    private val paint = Paint()
    /**
     * 1 is the resting value, where the bar is shortest; every animator update writes this and
     * then invalidates.
     */
    private var level = 1f

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    init {
        paint.isAntiAlias = true
        paint.strokeWidth = context.dp(8f).toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = Color.parseColor("#002CEC")
    }

    override fun onDraw(canvas: Canvas) {
        // This is the inset from each end. For example, height 105 with level 1 gives an inset of
        // 50, so the line runs y 50→55; with level 0 the inset is 0 and the line spans the full
        // height.
        val diff = (height - 5) / 2f * level
        canvas.drawLine(width / 2f, diff, width / 2f, height - diff, paint)
    }

    fun stopAnimations() {
        pulseAnimator?.cancel()
        fadeAnimator?.cancel()
        startJob?.cancel()
    }

    // Prepares the repeating pulse and starts it once the delay has passed.
    fun startPulse(delay: Long) {
        // All three are cancelled so that a running fade or an earlier pending start cannot keep
        // writing level alongside the new pulse.
        fadeAnimator?.cancel()
        startJob?.cancel()
        pulseAnimator?.cancel()
        pulseAnimator = ValueAnimator.ofFloat(1f, 0f, 1f)
        pulseAnimator?.duration = 1000L
        pulseAnimator?.interpolator = LinearInterpolator()
        pulseAnimator?.repeatCount = ValueAnimator.INFINITE
        pulseAnimator?.addUpdateListener {
            level = it.animatedValue as Float
            invalidate()
        }
        // The animator is ready now but only starts after `delay` ms. Cancelling startJob before
        // then means the pulse never begins.
        startJob = appGlobalScope.launch {
            delay(delay)
            pulseAnimator?.start()
        }
    }

    fun restoreLevel() {
        startJob?.cancel()
        pulseAnimator?.cancel()
        // The fade starts from the current level so the bar does not jump when a pulse is
        // interrupted partway.
        fadeAnimator = ValueAnimator.ofFloat(level, 1f)
        fadeAnimator?.duration = 300L
        fadeAnimator?.addUpdateListener {
            level = it.animatedValue as Float
            invalidate()
        }
        fadeAnimator?.start()
    }


}
