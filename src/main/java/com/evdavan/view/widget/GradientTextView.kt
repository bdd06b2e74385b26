/*
 * A text view whose text is painted with a diagonal gradient, from startColor at the top-left to
 * endColor at the bottom-right. The two-argument and three-argument constructors read both colours
 * from XML attributes, falling back to white. The shader is built once, at the first layout that
 * reports a change, and sized to the view at that moment. Later size changes keep that first
 * gradient.
 */
package com.evdavan.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.evdavan.aio.R

class GradientTextView : androidx.appcompat.widget.AppCompatTextView {

    /**
     * This constructor reads no attributes, so both colours stay white.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(context, attrs)
    }

    private var startColor = Color.WHITE
    private var endColor = Color.WHITE
    private var gradient: LinearGradient? = null
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The gradient is only built when the layout changed and none exists yet, so it is never
        // rebuilt.
        if (changed && gradient == null) {
            gradient = LinearGradient(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                startColor,
                endColor,
                Shader.TileMode.CLAMP
            )
            // This is the text paint, so its shader colours the text itself.
            paint.shader = gradient
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView)
        startColor =
            typedArray.getColor(R.styleable.GradientTextView_startColor, resources.getColor(R.color.white))
        endColor =
            typedArray.getColor(R.styleable.GradientTextView_endColor, resources.getColor(R.color.white))
        typedArray.recycle()
    }



}
