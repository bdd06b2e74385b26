/*
 * Draws a pill-shaped horizontal progress bar: a track line with a progress line over it. Both use
 * round caps and a stroke as thick as the view. onMeasure sets the stroke to the measured height,
 * and onDraw moves the origin to mid height before drawing both lines with the shared paint.
 * Colours and max come from XML attributes when present, and pro sets the fill.
 */
package com.evdavan.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.evdavan.aio.R
import app.common.DensityUtils

class RoundedCornersProgress : View {
    private var width = 0
    private var height = 0

    private val paint = Paint()

    /**
     * Kept only when no attributes are read, as with the one-argument constructor; when attributes
     * are read, the default is red.
     */
    private var backgroundColor: Int = Color.parseColor("#80ffffff")
    private var progressColor: Int = Color.RED

    /**
     * Raw value measured against _max; it is not clamped.
     */
    private var _progress: Float = 50f

    var pro: Float
        get() = _progress
        set(value) {
            _progress = value
            // Redraws at once. Setting max does not redraw, so a new max shows on the next draw.
            invalidate()
        }

    private var _max: Float = 100f
    var max: Float
        get() = _max
        set(value) {
            _max = value
        }

    constructor(context: Context) : super(context) {
        paint.apply {
            isAntiAlias = true
            color = Color.RED
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = DensityUtils.dpToPx(context, 16f).toFloat()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.apply {
            isAntiAlias = true
            color = Color.RED
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = DensityUtils.dpToPx(context, 16f).toFloat()
        }

        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.apply {
            isAntiAlias = true
            color = Color.RED
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = DensityUtils.dpToPx(context, 16f).toFloat()
        }

        initAttributes(context, attrs)
    }


    private fun drawBackground(canvas: Canvas) {
        paint.color = backgroundColor
        // Both ends are inset by half the height, so the round caps, which extend half the stroke
        // past each end, stay inside the view.
        canvas.drawLine(height / 2f, 0f, width - height / 2f, 0f, paint)
    }

    private fun drawProgress(canvas: Canvas) {
        paint.color = progressColor
        // End x is (width - height / 2) scaled by pro / max; for example, width 300, height 16,
        // pro 50 and max 100 give 146.
        canvas.drawLine(
            height / 2f, 0f, (width - height / 2f) * (_progress / _max), 0f,
            paint
        )
    }

    /**
     * With null attrs nothing is read and the field defaults stay.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.RoundedCornersProgress)

            // 获取属性值
            backgroundColor = typedArray.getColor(
                R.styleable.RoundedCornersProgress_background_color,
                Color.RED
            )
            progressColor =
                typedArray.getColor(R.styleable.RoundedCornersProgress_progress_color, Color.MAGENTA)
            // Read as a float attribute, defaulting to 100.
            _max = typedArray.getFloat(R.styleable.RoundedCornersProgress_max, 100f)

            // 回收TypedArray
            typedArray.recycle()
        }
    }


    /**
     * Same mode handling as the other widgets, but the default dp size is passed in: 300 for the
     * width and 16 for the height.
     */
    private fun measureDimension(measureSpec: Int, defaultSize: Float): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        // 如果测量模式是精确模式，直接使用传入的尺寸
        return when (mode) {
            MeasureSpec.EXACTLY -> {
                size
            }

            MeasureSpec.AT_MOST -> {
                val defaultSize = DensityUtils.dpToPx(context, defaultSize)
                defaultSize.coerceAtMost(size)
            }

            else -> DensityUtils.dpToPx(
                context,
                defaultSize
            ) // 默认尺寸
        }
    }


    override fun onDraw(canvas: Canvas) {
        // Moving the origin to mid height lets both lines run along y = 0.
        canvas.translate(0f, height / 2f)

        drawBackground(canvas)
        drawProgress(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        width = measureDimension(widthMeasureSpec, 300f)
        height = measureDimension(heightMeasureSpec, 16f)

        // Replaces the constructor's 16dp stroke, so the bar fills the view's height.
        paint.strokeWidth = height.toFloat()

        setMeasuredDimension(width, height)
    }

}
