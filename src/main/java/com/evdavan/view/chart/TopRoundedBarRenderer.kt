package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Renderer that rounds only the top two corners of bars and highlights, with no option for full
 * rounding.
 */
class TopRoundedBarRenderer(chart: BarDataProvider, animator: ChartAnimator,
                            viewPortHandler: ViewPortHandler)
    : BarChartRenderer(chart, animator, viewPortHandler) {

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
            // For a non-negative stackIndex with e.isStacked true, the bounds are e.positiveSum and -e.negativeSum. Otherwise
            // the highlight spans from e.y to 0.
            if (high.stackIndex >= 0 && e.isStacked) {
                y1 = e.positiveSum
                y2 = -e.negativeSum
            } else {
                y1 = e.y
                y2 = 0f
            }
            // Half the bar width is passed, so the highlight is centred on e.x and is one bar
            // wide.
            prepareBarHighlight(e.x, y1, y2, barData.barWidth / 2f, trans)

            setHighlightDrawPos(high, mBarRect)

            val path = Path()
            path.addRoundRect(mBarRect, floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
            c.drawPath(path, mHighlightPaint)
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

            // With entryCount = 7 and phaseX 0.5, count is ceil(3.5) = 4, capped at entryCount.
            val count = Math.min(Math.ceil((dataSet.entryCount * phaseX).toDouble()).toInt(), dataSet.entryCount)
            var i = 0
            while (i < count) {
                val e: BarEntry = dataSet.getEntryForIndex(i)
                x = e.x
                bufferRect.left = x - barWidthHalf
                bufferRect.right = x + barWidthHalf
                trans.rectValueToPixel(bufferRect)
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

        mRenderPaint.setStrokeWidth(mChart.barData.barWidth)

        trans.pointValuesToPixel(buffer.buffer)

        val singleColor = dataSet.colors.size == 1
        if (singleColor) {
            mRenderPaint.setColor(dataSet.color)
        }

        // bars are drawn from the last one to the first, each reaching down to the content bottom
        for (j in buffer.size() - 4 downTo 0 step 4) {
            // Bars are visited from the last group of four back to the first, so where shapes
            // overlap, the earlier bar is painted on top.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue
            }

            // A bar whose left edge lies past the right of the content area is skipped.
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                continue
            }

            if (!singleColor) {
                mRenderPaint.setColor(dataSet.getColor(j / 4))
            }

            val path = Path()
            // The bottom is mViewPortHandler.contentBottom() rather than b[j + 3], so every bar's lower edge is the same
            // regardless of its value.
            path.addRoundRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                mViewPortHandler.contentBottom(), floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
            c.drawPath(path, mRenderPaint)
        }
    }
}
