package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Bar renderer whose bars and highlights switch between fully rounded corners and top-only rounded
 * corners through roundedTop. The flag can be changed after construction.
 */
class SwitchableRoundBarRenderer(chart: BarDataProvider, animator: ChartAnimator,
                                 viewPortHandler: ViewPortHandler,
                                 private var roundedTop: Boolean)
    : BarChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Radius in pixels. The canvas scales radii down to fit the rectangle, so a bar 40 px wide
     * ends up with 20 px corners.
     */
    private val cornerRadius = 100f
    private val bufferRect = RectF()

    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>) {
        val barData = mChart.barData
        for (high in indices) {
            val set = barData.getDataSetByIndex(high.dataSetIndex)
            if (set == null || !set.isHighlightEnabled) {
                continue
            }
            val e = set.getEntryForXValue(high.x, high.y)
            if (!isInBoundsX(e, set)) {
                continue
            }

            val trans = mChart.getTransformer(set.axisDependency)
            mHighlightPaint.setColor(set.highLightColor)
            mHighlightPaint.setAlpha(set.highLightAlpha)

            val y1: Float
            val y2: Float
            // With a non-negative stackIndex and e.isStacked true, the bounds come from the entry's own pair or
            // from the range at index stackIndex. Otherwise the highlight spans from e.y to 0.
            if (high.stackIndex >= 0 && e.isStacked) {
                if (mChart.isHighlightFullBarEnabled) {
                    y1 = e.positiveSum
                    y2 = -e.negativeSum
                } else {
                    // stackIndex is used directly as an index into e.ranges, so it must be below that
                    // array's size.
                    val range = e.ranges[high.stackIndex]
                    y1 = range.from
                    y2 = range.to
                }
            } else {
                y1 = e.y
                y2 = 0f
            }
            // Half the bar width is passed, so the highlight is centred on e.x and is exactly
            // one bar wide.
            prepareBarHighlight(e.x, y1, y2, barData.barWidth / 2f, trans)
            setHighlightDrawPos(high, mBarRect)

            // rounds every corner when set, otherwise only the two top corners
            if (roundedTop) {
                c.drawRoundRect(mBarRect, cornerRadius, cornerRadius, mHighlightPaint)
            } else {
                val path = Path()
                // Radii go in x,y pairs clockwise from top-left, so only top-left and top-right
                // are rounded and the bottom corners stay square.
                path.addRoundRect(mBarRect, floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                c.drawPath(path, mHighlightPaint)
            }
        }
    }

    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val trans = mChart.getTransformer(dataSet.axisDependency)

        mBarBorderPaint.setColor(dataSet.barBorderColor)
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.barBorderWidth))
        val phaseX: Float = mAnimator.phaseX
        val phaseY: Float = mAnimator.phaseY

        // draw the bar shadow before the values
        if (mChart.isDrawBarShadowEnabled) {
            mShadowPaint.setColor(dataSet.barShadowColor)

            val barWidth = mChart.barData.barWidth
            val barWidthHalf = barWidth / 2.0f
            var x: Float

            // With entryCount = 7 and phaseX 0.5, count is ceil(3.5) = 4. The min keeps count at entryCount
            // when the phase exceeds 1.
            val count = Math.min(Math.ceil((dataSet.entryCount * phaseX).toDouble()).toInt(), dataSet.entryCount)
            var i = 0
            while (i < count) {
                val e: BarEntry = dataSet.getEntryForIndex(i)
                x = e.x
                bufferRect.left = x - barWidthHalf
                bufferRect.right = x + barWidthHalf
                trans.rectValueToPixel(bufferRect)
                // A bar failing this test on its right edge is skipped. One failing the next test
                // on its left edge ends the loop, so no later bar gets a shadow.
                if (!mViewPortHandler.isInBoundsLeft(bufferRect.right)) {
                    i++
                    continue
                }
                if (!mViewPortHandler.isInBoundsRight(bufferRect.left)) {
                    break
                }
                bufferRect.top = mViewPortHandler.contentTop()
                bufferRect.bottom = mViewPortHandler.contentBottom()
                c.drawRect(bufferRect, mShadowPaint)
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

        // buffer.buffer holds four floats per bar: left, top, right, bottom. For example, j = 8 is the
        // third bar, and j / 4 = 2 is its entry index.
        for (j in 0 until buffer.size() step 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break
            }

            if (!singleColor) {
                mRenderPaint.setColor(dataSet.getColor(j / 4))
            }

            if (dataSet.gradientColor != null) {
                val grad = dataSet.gradientColor
                // Vertical gradient from the bar's bottom edge (b[j + 3]) to its top (b[j + 1]),
                // so grad.startColor sits at the bottom.
                mRenderPaint.setShader(LinearGradient(
                    buffer.buffer[j],
                    buffer.buffer[j + 3],
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    grad.startColor, grad.endColor, Shader.TileMode.MIRROR))
            }

            // This is set after the gradientColor shader, so when both exist the per-bar gradient from getGradientColor(i)
            // replaces the data-set gradient.
            if (dataSet.gradientColors != null) {
                mRenderPaint.setShader(LinearGradient(
                    buffer.buffer[j],
                    buffer.buffer[j + 3],
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    dataSet.getGradientColor(j / 4).startColor,
                    dataSet.getGradientColor(j / 4).endColor, Shader.TileMode.MIRROR))
            }

            if (roundedTop) {
                c.drawRoundRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                    buffer.buffer[j + 3], cornerRadius, cornerRadius, mRenderPaint)
            } else {
                val path = Path()
                path.addRoundRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                    buffer.buffer[j + 3], floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                c.drawPath(path, mRenderPaint)
            }
        }
    }

    /**
     * roundedTop is read on every draw pass, so the new value applies to both bars and highlights
     * the next time the chart draws.
     */
    fun setRoundedTopValue(value: Boolean) {
        roundedTop = value
    }

    fun isRoundedTopValue(): Boolean {
        return roundedTop
    }
}
