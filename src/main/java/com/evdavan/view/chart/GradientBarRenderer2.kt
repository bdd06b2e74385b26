/*
 * Draws bar data sets for a chart built on the charting library's BarChartRenderer, giving each
 * bar a vertical gradient and two rounded corners, and draws no highlight. drawDataSet first
 * paints optional full-height shadow rectangles. It then fills the base class's bar buffer for the
 * data set, converts it to pixels and walks it four floats per bar. Bars with an entry value below
 * zero get rounded bottom corners and one fixed gradient, and all other bars get rounded top
 * corners and a second fixed gradient. The base class's paints and buffers are shared state that
 * this method reconfigures on every call.
 */
package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.Color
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

class GradientBarRenderer2(chart: BarDataProvider, animator: ChartAnimator,
                           viewPortHandler: ViewPortHandler)
    : BarChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Corner radius in pixels, used as both the x and y radius of each rounded corner; it is not
     * scaled by screen density.
     */
    private val cornerRadius = 100f
    /**
     * Scratch rectangle reused for every shadow, so no RectF is allocated per entry; its contents
     * only hold for one loop pass.
     */
    private val bufferRect = RectF()

    /**
     * The empty body means a highlighted value adds nothing to the canvas, even when the data set
     * has highlighting enabled.
     */
    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>) {
        // highlights are not drawn by this renderer
    }

    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {

        // The transformer belongs to the axis the data set is plotted against, so values map to
        // pixels on that axis's scale.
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

            // With entryCount = 7 and phaseX 0.5, count is ceil(3.5) = 4. The min caps it at entryCount when
            // the phase exceeds 1.
            val count = Math.min(Math.ceil((dataSet.entryCount * phaseX).toDouble()).toInt(), dataSet.entryCount)
            var i = 0
            while (i < count) {
                val e: BarEntry = dataSet.getEntryForIndex(i)
                x = e.x
                bufferRect.left = x - barWidthHalf
                bufferRect.right = x + barWidthHalf
                // Only left and right matter here; top and bottom are overwritten with the content
                // bounds below, so every shadow spans the full chart height.
                trans.rectValueToPixel(bufferRect)
                // A shadow whose right edge lies left of the content area is skipped, and one
                // whose left edge lies past the right edge ends the loop, since later entries lie
                // further right.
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
        // feed fills buffer.buffer with rectangles in value space, heights scaled by phaseY, which
        // the next line converts to pixels.
        buffer.feed(dataSet)

        trans.pointValuesToPixel(buffer.buffer)
        val singleClr = dataSet.colors.size == 1

        // With one color the paint color is set once before the loop; otherwise each bar sets its
        // own color from getColor(j / 4).
        if (singleClr) {
            mRenderPaint.setColor(dataSet.color)
        }

        // Four floats per bar in buffer.buffer: left, top, right, bottom. j / 4 is the bar's entry
        // index.
        for (j in 0 until buffer.size() step 4) {
            // Pixel-level culling: b[j + 2] is the bar's right edge and b[j] its left, matching
            // the shadow test above.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue
            }

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break
            }

            if (!singleClr) {
                mRenderPaint.setColor(dataSet.getColor(j / 4))
            }

            if (dataSet.gradientColor != null) {
                val grad = dataSet.gradientColor
                mRenderPaint.setShader(LinearGradient(
                    buffer.buffer[j],
                    buffer.buffer[j + 3],
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    grad.startColor, grad.endColor, Shader.TileMode.MIRROR))
            }

            // This comes after the gradientColor shader, so a per-bar getGradientColor(i) gradient wins when both are
            // present.
            if (dataSet.gradientColors != null) {
                mRenderPaint.setShader(LinearGradient(
                    buffer.buffer[j],
                    buffer.buffer[j + 3],
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    dataSet.getGradientColor(j / 4).startColor,
                    dataSet.getGradientColor(j / 4).endColor, Shader.TileMode.MIRROR))
            }

            // j / 4 is used as the entry index, the same index that getEntryForIndex and getGradientColor receive.
            val entry: BarEntry = dataSet.getEntryForIndex(j / 4)
            // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // the zeros here square the top and round the bottom. The shader set in this branch
            // replaces any set above, so every bar is filled with one of the two fixed color
            // pairs.
            if (entry.y < 0f) {
                val path = Path()
                path.addRoundRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius), Path.Direction.CCW)
                mRenderPaint.setShader(LinearGradient(
                    buffer.buffer[j],
                    buffer.buffer[j + 3],
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    Color.parseColor("#57A3FF"), Color.parseColor("#89C6A6"),
                    Shader.TileMode.MIRROR))
                c.drawPath(path, mRenderPaint)
            } else {

                val path = Path()
                // Here the first four radii are set and the last four are zero, so only the top
                // corners round, for a bar rising from the zero line.
                path.addRoundRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)

                // The gradient runs from the bar's bottom edge up to its top, with colors that do
                // not depend on the data set; the shader stays on mRenderPaint after this method
                // returns.
                mRenderPaint.setShader(LinearGradient(
                    buffer.buffer[j],
                    buffer.buffer[j + 3],
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    Color.parseColor("#9D4BF4"), Color.parseColor("#D69BDD"),
                    Shader.TileMode.MIRROR))

                c.drawPath(path, mRenderPaint)
            }
        }

    }
}
