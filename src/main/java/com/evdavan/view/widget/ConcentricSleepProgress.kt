/*
 * Draws two concentric rings, each a dark track circle with a coloured arc starting at 12 o'clock.
 * The outer ring uses outProgress and outColor, and the inner ring uses innerProgress and
 * internalColor. The two constructors that receive attrs read the colours from the out_color and
 * internal_color attributes. Stroke width is recomputed as a tenth of the square side on every
 * measure, so the rings scale with the view. One Paint and one arcBounds are shared by both rings
 * and reset before each draw.
 */
package com.evdavan.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.evdavan.aio.R
import common.dp

class ConcentricSleepProgress : View {

    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0
    private val paint = Paint()

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // This needs a non-null context. The one-argument constructor skips this step and keeps
        // the RED and MAGENTA defaults.
        readAttributes(context!!, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(context!!, attrs)
    }

    private var trackColor = Color.parseColor("#1D263B")
    private var strokeWidth = 10f
    /**
     * The colour is public so it can be changed after inflation. Setting it does not trigger a
     * redraw on its own.
     */
    var outColor = Color.RED
    var internalColor = Color.MAGENTA

    /**
     * Both values are fractions of a full turn, so 1 is a full circle; neither setter clamps them.
     */
    private var outProgress = 0.5f
    private var innerProgress = 0.73f

    init {
        paint.isAntiAlias = true
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
    }

    private val arcBounds = RectF()
    override fun onDraw(canvas: Canvas) {
        // Moving the origin to the centre lets both ring methods draw around (0, 0).
        canvas.translate(measuredWidth / 2f, measuredHeight / 2f)
        // 绘制外环
        drawOuterRing(canvas)
        // 绘制内环
        drawInnerRing(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuredWidth = measureSize(widthMeasureSpec)
        measuredHeight = measureSize(heightMeasureSpec)
        if (measuredWidth < measuredHeight) {
            measuredHeight = measuredWidth
        } else {
            measuredWidth = measuredHeight
        }
        // For example, a 300 px side gives a 30 px stroke.
        strokeWidth = measuredWidth / 10f
        paint.strokeWidth = strokeWidth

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

    /**
     * A single invalidate redraws both rings. For example, 0.5 sweeps 180°.
     */
    fun setProgress(outProgress: Float, innerProgress: Float) {
        this.outProgress = outProgress
        this.innerProgress = innerProgress
        invalidate()
    }

    private fun drawInnerRing(canvas: Canvas) {
        // 绘制底环
        paint.color = trackColor
        // The inner radius is half the side minus 2.5 strokes. With a 300 px side and 30 px stroke
        // that is 75, so the ring spans 60..90. The outer ring spans 120..150, leaving a gap of
        // one stroke width between them.
        canvas.drawCircle(0f, 0f, measuredWidth / 2f - strokeWidth * 2.5f, paint)
        // 设置弧形区域（稍微缩小半径）
        arcBounds.set(
            -measuredWidth / 2f + strokeWidth * 2.5f,
            -measuredHeight / 2f + strokeWidth * 2.5f,
            measuredWidth / 2f - strokeWidth * 2.5f,
            measuredHeight / 2f - strokeWidth * 2.5f
        )
        paint.color = internalColor
        canvas.drawArc(arcBounds, -90f, 360 * innerProgress, false, paint)
    }

    private fun drawOuterRing(canvas: Canvas) {
        // 绘制底环
        paint.color = trackColor
        // The radius is inset by half a stroke so the outer edge of the stroke touches the view's
        // bounds.
        canvas.drawCircle(0f, 0f, measuredWidth / 2f - strokeWidth / 2, paint)
        // 设置弧形区域（稍微缩小半径）
        arcBounds.set(
            -measuredWidth / 2f + strokeWidth / 2,
            -measuredHeight / 2f + strokeWidth / 2,
            measuredWidth / 2f - strokeWidth / 2,
            measuredHeight / 2f - strokeWidth / 2
        )
        paint.color = outColor
        canvas.drawArc(arcBounds, -90f, 360 * outProgress, false, paint)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // With no attributes, both colours keep their defaults.
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ConcentricSleepProgress)
            outColor = typedArray.getColor(
                R.styleable.ConcentricSleepProgress_out_color,
                Color.RED
            )
            internalColor = typedArray.getColor(
                R.styleable.ConcentricSleepProgress_internal_color,
                Color.MAGENTA
            )
            // The typed array is recycled after both colours are read and is not used again.
            typedArray.recycle()
        }
    }

}
