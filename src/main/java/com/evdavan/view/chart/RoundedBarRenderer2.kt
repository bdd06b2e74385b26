/*
 * Draws bar data sets with rounded corners sized by the base field mRadius, which is set to 10
 * pixels at construction, and leaves highlighting to the base renderer. drawDataSet paints
 * optional full-height shadows, then fills the base class's bar buffer and converts it to pixels.
 * For each visible bar it sets the color and optional gradient, fills the shape and, when a border
 * width is set, strokes the same shape with the border paint. Shadows, fills and borders follow
 * one rule: a plain rectangle when mRadius is zero or less, all four corners rounded when
 * isRoundedAll() returns true, and only the two top corners rounded otherwise.
 */
package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.Shader

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Renderer that uses the base radius mRadius for bars, shadows and borders. isRoundedAll() selects full rounding or
 * top-only rounding.
 */
class RoundedBarRenderer2(chart: BarChart, animator: ChartAnimator,
                          viewPortHandler: ViewPortHandler)
    : BarChartRenderer(chart, animator, viewPortHandler) {

    /**
     * This runs after the base constructor, so it overrides any mRadius value assigned there;
     * changing mRadius later affects every following draw.
     */
    init {
        // corner radius used by the base renderer
        mRadius = 10f
    }

    /**
     * Shadows are drawn first and bars second, so each bar sits on top of its shadow column.
     */
    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {

        val trans = mChart.getTransformer(dataSet.axisDependency)

        mBarBorderPaint.setColor(dataSet.barBorderColor)
        // The width is converted from dp to pixels; for example, 2 dp becomes 6 px on a screen
        // with a density of 3.
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.barBorderWidth))
        // A border pass runs only when barBorderWidth is positive; zero skips it.
        val drawBorder = dataSet.barBorderWidth > 0f
        val phaseX: Float = mAnimator.phaseX
        val phaseY: Float = mAnimator.phaseY

        // draw the bar shadow before the values
        if (mChart.isDrawBarShadowEnabled) {
            mShadowPaint.setColor(dataSet.barShadowColor)

            val barWidth = mChart.barData.barWidth
            val barWidthHalf = barWidth / 2.0f
            var x: Float

            // With entryCount = 7 and phaseX 0.5, count is ceil(3.5) = 4, and the min caps it at entryCount.
            val count = Math.min(Math.ceil((dataSet.entryCount * phaseX).toDouble()).toInt(), dataSet.entryCount)
            var i = 0
            while (i < count) {
                val e: BarEntry = dataSet.getEntryForIndex(i)
                x = e.x
                mBarShadowRectBuffer.left = x - barWidthHalf
                mBarShadowRectBuffer.right = x + barWidthHalf
                // mBarShadowRectBuffer is a base-class field reused for each entry; only its left
                // and right are converted here, and top and bottom are set to the content bounds
                // below.
                trans.rectValueToPixel(mBarShadowRectBuffer)
                if (!mViewPortHandler.isInBoundsLeft(mBarShadowRectBuffer.right)) {
                    i++
                    continue
                }
                if (!mViewPortHandler.isInBoundsRight(mBarShadowRectBuffer.left)) {
                    break
                }
                mBarShadowRectBuffer.top = mViewPortHandler.contentTop()
                mBarShadowRectBuffer.bottom = mViewPortHandler.contentBottom()
                // The shadow takes the same corner shape as the bar, so a bar and its shadow
                // column line up at the top.
                if (mRadius > 0f) {
                    if (isRoundedAll()) {
                        c.drawRoundRect(mBarShadowRectBuffer, mRadius, mRadius, mShadowPaint)
                    } else {
                        val path = Path()
                        // The eight radii are x/y pairs for top-left, top-right, bottom-right and
                        // bottom-left, so the trailing zeros keep the bottom corners square.
                        path.addRoundRect(mBarShadowRectBuffer, floatArrayOf(mRadius, mRadius, mRadius, mRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                        c.drawPath(path, mShadowPaint)
                    }
                } else {
                    c.drawRect(mBarShadowRectBuffer, mShadowPaint)
                }
                i++
            }
        }

        // initialize the buffer
        val buffer = mBarBuffers[index]
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        buffer.setBarWidth(mChart.barData.barWidth)
        buffer.feed(dataSet)

        trans.pointValuesToPixel(buffer.buffer)

        val singleColor = dataSet.colors.size == 1

        if (singleColor) {
            mRenderPaint.setColor(dataSet.color)
        }

        var j = 0
        // Each bar occupies four floats (left, top, right, bottom), and j / 4 is its entry index;
        // for example, j = 8 is the third bar.
        while (j < buffer.size()) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                // This skip path must advance j itself; without it, the same bar would be tested
                // forever.
                j += 4
                continue
            }

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                // A bar starting past the right edge ends the pass, since later bars in the buffer
                // lie further right.
                break
            }

            if (!singleColor) {
                mRenderPaint.setColor(dataSet.getColor(j / 4))
            }

            // Set the gradient
            if (dataSet.gradientColor != null) {
                val grad = dataSet.gradientColor
                // The gradient spans the content area's top to its bottom rather than the bar's
                // own edges, so startColor sits at the top, a short bar shows only the colors near
                // the bottom, and bars of equal height get matching colors.
                mRenderPaint.setShader(LinearGradient(
                    buffer.buffer[j],
                    mViewPortHandler.contentTop(),
                    buffer.buffer[j],
                    mViewPortHandler.contentBottom(),
                    grad.startColor,
                    grad.endColor,
                    Shader.TileMode.MIRROR))
            }

            // The fill shape follows the same three-way choice as the shadows, so a bar and its
            // shadow keep matching corners.
            if (mRadius > 0f) {
                if (isRoundedAll()) {
                    c.drawRoundRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRadius, mRadius, mRenderPaint)
                } else {
                    val path = Path()
                    path.addRoundRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], floatArrayOf(mRadius, mRadius, mRadius, mRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                    c.drawPath(path, mRenderPaint)
                }
            } else {
                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint)
            }

            // The border is stroked after the fill with the same shape, so it is drawn on top of
            // the bar's edge.
            if (drawBorder) {
                if (mRadius > 0f) {
                    if (isRoundedAll()) {
                        c.drawRoundRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRadius, mRadius, mBarBorderPaint)
                    } else {
                        val path = Path()
                        path.addRoundRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], floatArrayOf(mRadius, mRadius, mRadius, mRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                        c.drawPath(path, mBarBorderPaint)
                    }
                } else {
                    c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mBarBorderPaint)
                }
            }
            j += 4
        }
    }
}
