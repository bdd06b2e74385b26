/*
 * Draws each bar data set with its top two corners rounded and colors bars by their y value.
 * drawDataSet first draws optional full-height shadows behind visible entries. It then feeds the
 * set into the bar buffer, converts the values to pixel rectangles, and draws each bar, followed
 * by an outline when the border width is positive. The radius set in init controls the rounding:
 * isRoundedAll() rounds all four corners, and a radius of 0 gives plain rectangles.
 */
package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.ceil
import kotlin.math.min

/**
 * 柱状图渲染器：柱子顶部两角为圆角，并按数据值设置柱子颜色
 */
class RoundedBarRenderer(
    chart: BarChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : BarChartRenderer(chart, animator, viewPortHandler) {

    init {
        // The radius goes straight to canvas draw calls, so it is in pixels and does not scale
        // with screen density.
        mRadius = 10.0f
    }

    override fun drawDataSet(c: Canvas, dataSets: IBarDataSet, index: Int) {
        val trans = mChart.getTransformer(dataSets.axisDependency)
        mBarBorderPaint.setColor(dataSets.barBorderColor)
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSets.barBorderWidth))
        // The border pass runs only for a positive barBorderWidth, and the same value sets the stroke width
        // above.
        val drawBorder = dataSets.barBorderWidth > 0f
        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY

        // draw the bar shadows
        if (mChart.isDrawBarShadowEnabled) {
            mShadowPaint.setColor(dataSets.barShadowColor)
            // Half of barWidth extends on each side of x, so barWidth = 0.4 spans x − 0.2 to x + 0.2.
            val barWidth = mChart.barData.barWidth / 2f
            // The shadow count grows with phaseX and never exceeds entryCount: with 30 and a phaseX of
            // 0.5 it is ceil(15.0) = 15.
            val count = min(ceil((dataSets.entryCount * phaseX).toDouble()).toInt(), dataSets.entryCount)
            for (j in 0 until count) {
                val e = dataSets.getEntryForIndex(j)
                val x = e.x
                mBarShadowRectBuffer.left = x - barWidth
                mBarShadowRectBuffer.right = x + barWidth
                trans.rectValueToPixel(mBarShadowRectBuffer)
                // A shadow ending left of the viewport is skipped. The first one starting past the
                // right edge ends the loop, which relies on entries being sorted by x.
                if (!mViewPortHandler.isInBoundsLeft(mBarShadowRectBuffer.right)) continue
                if (!mViewPortHandler.isInBoundsRight(mBarShadowRectBuffer.left)) break
                mBarShadowRectBuffer.top = mViewPortHandler.contentTop()
                mBarShadowRectBuffer.bottom = mViewPortHandler.contentBottom()
                if (mRadius > 0f) {
                    if (isRoundedAll()) {
                        c.drawRoundRect(mBarShadowRectBuffer, mRadius,
                            mRadius, mShadowPaint)
                    } else {
                        val path = Path()
                        // The eight radii are x/y pairs for top-left, top-right, bottom-right and
                        // bottom-left, so only the top corners are rounded.
                        path.addRoundRect(mBarShadowRectBuffer,
                            floatArrayOf(mRadius, mRadius, mRadius, mRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                        c.drawPath(path, mShadowPaint)
                    }
                } else {
                    c.drawRect(mBarShadowRectBuffer, mShadowPaint)
                }
            }
        }
        val buffer = mBarBuffers[index]
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSets.axisDependency))
        buffer.setBarWidth(mChart.barData.barWidth)
        // feed writes one rectangle per entry, already scaled by the animation phases, and
        // pointValuesToPixel then converts those values to screen pixels in place.
        buffer.feed(dataSets)
        trans.pointValuesToPixel(buffer.buffer)
        val isSingleColor = dataSets.colors.size == 1
        if (isSingleColor) {
            mRenderPaint.setColor(dataSets.color)
        }
        var j = 0
        // buffer.buffer holds four floats per bar in left, top, right, bottom order, so j steps by 4
        // and j / 4 is the entry index.
        while (j < buffer.size()) {
            val dataSet = dataSets.getEntryForIndex(j / 4)
            if (dataSet != null) {
                // 数值为3或2的柱子使用专门的颜色，其余为白色
                val value_ = dataSet.y
                // Matching uses exact float equality: 3 and 2 get their own colors, and any other
                // value, 2.5 included, is white. For every non-null entry this replaces the set
                // color chosen above.
                if (value_ == 3.0f) {
                    mRenderPaint.setColor(Color.parseColor("#FA6582"))
                } else if (value_ == 2.0f) {
                    mRenderPaint.setColor(Color.parseColor("#1F90F1"))
                } else {
                    mRenderPaint.setColor(Color.parseColor("#FFFFFF"))
                }
            }
            // Bars are culled like the shadows: one ending left of the viewport is skipped, and
            // the first one starting past the right edge stops the loop.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                j += 4
                continue
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break
            }
            // With more than one color in colors, this replaces the value-based color chosen above,
            // so that color only shows for single-color sets.
            if (!isSingleColor) {
                mRenderPaint.setColor(dataSets.getColor(j / 4))
            }
            if (mRadius > 0f) {
                if (isRoundedAll()) {
                    c.drawRoundRect(buffer.buffer[j],
                        buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRadius, mRadius, mRenderPaint)
                } else {
                    val rPath = Path()
                    rPath.addRoundRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                        buffer.buffer[j + 3], floatArrayOf(mRadius, mRadius, mRadius, mRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                    c.drawPath(rPath, mRenderPaint)
                }
            } else {
                c.drawRect(buffer.buffer[j],
                    buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint)
            }
            // The outline is drawn after the fill in the same shape, so it sits on top of the bar
            // with matching rounding.
            if (drawBorder) {
                if (mRadius > 0f) {
                    if (isRoundedAll()) {
                        c.drawRoundRect(buffer.buffer.get(j),
                            buffer.buffer.get(j + 1), buffer.buffer.get(j + 2), buffer.buffer.get(j + 3), mRadius, mRadius, mBarBorderPaint)
                    } else {
                        val lPath = Path()
                        lPath.addRoundRect(buffer.buffer.get(j), buffer.buffer.get(j + 1), buffer.buffer.get(j + 2),
                            buffer.buffer.get(j + 3), floatArrayOf(mRadius, mRadius, mRadius, mRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                        c.drawPath(lPath, mBarBorderPaint)
                    }
                } else {
                    c.drawRect(buffer.buffer.get(j),
                        buffer.buffer.get(j + 1), buffer.buffer.get(j + 2), buffer.buffer.get(j + 3), mBarBorderPaint)
                }
            }
            j += 4
        }
    }
}
