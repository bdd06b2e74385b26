/*
 * Draws line-chart points as a filled outer disc with an inner hole whose colour marks the data
 * set's highest and lowest points. For each visible set with circles enabled, it walks the entries
 * within the current x bounds. Each entry is converted to pixels with the animated y phase before
 * both discs are drawn. Which colour marks the highest and which the lowest flips when an entry
 * carries attached data. pointBuffer is reused for every point.
 */
package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class SleepPointRenderer(
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : LineChartRenderer(chart, animator, viewPortHandler) {

    private val pointBuffer = FloatArray(2)

    override fun drawCircles(c: Canvas) {
        mRenderPaint.setStyle(Paint.Style.FILL)
        val phaseY: Float = mAnimator.phaseY
        pointBuffer[0] = 0f
        pointBuffer[1] = 0f
        val dataSets: List<ILineDataSet> = mChart.lineData.dataSets
        for (i in dataSets.indices) {
            val dataSet: ILineDataSet = dataSets[i]
            // Skips hidden sets, sets with circles disabled and empty sets.
            if (!dataSet.isVisible || !dataSet.isDrawCirclesEnabled || dataSet.entryCount == 0) continue
            val circleRadius = dataSet.circleRadius
            val circleHoleRadius = dataSet.circleHoleRadius
            val trans: Transformer = mChart.getTransformer(dataSet.axisDependency)
            mXBounds.set(mChart, dataSet)
            // True when all entries share one y value; in that case no point is marked.
            val zeroLine = dataSet.yMax - dataSet.yMin == 0f
            val from: Int = mXBounds.min
            // The bounds form an inclusive index range, so j runs up to and including to. A null
            // entry ends the loop.
            val to: Int = mXBounds.range + mXBounds.min
            var j = from
            while (j <= to) {
                val e: Entry = dataSet.getEntryForIndex(j) ?: break
                pointBuffer[0] = e.x
                // Scales y by phaseY so that points rise with the vertical animation. The max/min
                // test below uses the unscaled e.y.
                pointBuffer[1] = e.y * phaseY
                trans.pointValuesToPixel(pointBuffer)
                // A point past the right edge ends the set. Points left of the view or outside it
                // vertically are skipped.
                if (!mViewPortHandler.isInBoundsRight(pointBuffer[0])) break
                if (!mViewPortHandler.isInBoundsLeft(pointBuffer[0]) || !mViewPortHandler.isInBoundsY(pointBuffer[1])) {
                    j++
                    continue
                }

                // The outer disc always uses the set's first circle colour, not a per-entry
                // colour.
                mCirclePaintInner.setColor(dataSet.getCircleColor(0))
                c.drawCircle(pointBuffer[0], pointBuffer[1], circleRadius, mCirclePaintInner)

                mCirclePaintInner.setColor(dataSet.circleHoleColor)
                if (!zeroLine) {
                    // Entries without data take one colour at the maximum and another at the
                    // minimum; entries with data swap the two. Both tests cannot match at once,
                    // because zeroLine is false.
                    if (e.data == null) {
                        if (e.y == dataSet.yMax) mCirclePaintInner.setColor(Color.parseColor("#EB75FF"))
                        if (e.y == dataSet.yMin) mCirclePaintInner.setColor(Color.parseColor("#4BF47D"))
                    } else {
                        if (e.y == dataSet.yMax) mCirclePaintInner.setColor(Color.parseColor("#4BF47D"))
                        if (e.y == dataSet.yMin) mCirclePaintInner.setColor(Color.parseColor("#EB75FF"))
                    }
                }

                c.drawCircle(pointBuffer[0], pointBuffer[1], circleHoleRadius, mCirclePaintInner)
                j++
            }
        }
    }
}
