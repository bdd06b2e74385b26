/*
 * Draws bar charts whose bars have rounded top corners, in both the normal bar pass and the
 * highlight pass. drawDataSet feeds each data set into its BarBuffer, converts the values to
 * pixels and draws one rounded path per bar. Any bar whose value equals the set's maximum or
 * minimum gets its own vertical gradient. drawHighlighted rebuilds the same bar rectangle for each
 * selected entry and overlays it with the same corner shape, so highlights line up with the bars
 * beneath. Both rely on state inherited from BarChartRenderer: mBarBuffers, mBarRect and the
 * shared paints.
 */
package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.buffer.BarBuffer
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.highlight.Range
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 自定义 BarChart 的渲染器，柱子顶部为圆角，最大值和最小值的柱子使用渐变色。
 */
class GradientBarRenderer(
    chart: BarDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : BarChartRenderer(chart, animator, viewPortHandler) {


    /**
     * 圆角的大小
     */
    private val cornerRadius = 100f

    /**
     * 内部绘制矩阵区域，使用全局变量避免上千次的分配内存，代替方法中的 RectF rect 局部变量
     */
    private val barRect = RectF()

    /**
     * Skips a highlight when its data set is missing or has highlighting off, when no entry
     * matches its x and y, or when the entry lies outside the visible x bounds. Otherwise it fills
     * mBarRect for the bar and draws a rounded overlay there.
     */
    override fun drawHighlighted(
        c: Canvas,
        indices: Array<Highlight>
    ) {
        val barData = mChart.barData
        for (high in indices) {
            val set: IBarDataSet? = barData.getDataSetByIndex(high.dataSetIndex)
            if (set == null || !set.isHighlightEnabled) continue

            val e: BarEntry = set.getEntryForXValue(high.x, high.y) ?: continue
            if (!isInBoundsX(e, set)) continue

            val trans: Transformer = mChart.getTransformer(set.axisDependency)
            mHighlightPaint.setColor(set.highLightColor)
            mHighlightPaint.setAlpha(set.highLightAlpha)
            // A highlight targets stack values only when it carries a stack index and the entry
            // really holds stacked values. Otherwise the plain bar from y down to zero is used.
            val isStack: Boolean = high.stackIndex >= 0 && e.isStacked
            val y1: Float
            val y2: Float
            if (isStack) {
                // With full-bar highlighting the span covers the whole stack, from the positive
                // sum down to the negated negative sum. Otherwise it covers only the selected
                // segment's range.
                if (mChart.isHighlightFullBarEnabled) {
                    y1 = e.positiveSum
                    y2 = -e.negativeSum
                } else {
                    val range: Range = e.ranges[high.stackIndex]
                    y1 = range.from
                    y2 = range.to
                }
            } else {
                y1 = e.y
                y2 = 0.0F
            }
            // Builds a value-space rectangle reaching half the bar width on each side of x and
            // converts it to pixels in mBarRect. setHighlightDrawPos then stores a draw position
            // derived from that rectangle on the highlight.
            prepareBarHighlight(e.x, y1, y2, barData.barWidth / 2f, trans)
            setHighlightDrawPos(high, mBarRect)

            val path = Path()
            // The eight radii are x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. Only the top corners are rounded and the base stays square.
            path.addRoundRect(
                mBarRect,
                floatArrayOf(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    0f,
                    0f,
                    0f,
                    0f
                ),
                Path.Direction.CCW
            )

            c.drawPath(path, mHighlightPaint)
        }
    }


    /**
     * Replaces the library's flat bars with rounded ones. Shadows are drawn first so that bars
     * paint over them.
     */
    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val trans: Transformer = mChart.getTransformer(dataSet.axisDependency)
        mBarBorderPaint.setColor(dataSet.barBorderColor)
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.barBorderWidth))
        val phaseX: Float = mAnimator.phaseX
        val phaseY: Float = mAnimator.phaseY
        // draw the bar shadow before the values
        if (mChart.isDrawBarShadowEnabled) {
            mShadowPaint.setColor(dataSet.barShadowColor)
            val barWidth: Float = mChart.barData.barWidth / 2.0f
            // Limits shadows to the entries revealed by the horizontal animation. For example, 10
            // entries at phaseX 0.35 give ceil(3.5) = 4 shadows.
            val count = Math.min(Math.ceil((dataSet.entryCount * phaseX).toDouble()).toInt(), dataSet.entryCount)
            var i = 0
            while (i < count) {
                val x: Float = dataSet.getEntryForIndex(i).x
                barRect.left = x - barWidth
                barRect.right = x + barWidth
                trans.rectValueToPixel(barRect)
                // Skips shadows left of the viewport. The first shadow whose left edge lies past
                // the right edge ends the loop.
                if (!mViewPortHandler.isInBoundsLeft(barRect.right)) {
                    i++
                    continue
                }
                if (!mViewPortHandler.isInBoundsRight(barRect.left)) break
                // Shadows span the full content height, whatever the bar's value.
                barRect.top = mViewPortHandler.contentTop()
                barRect.bottom = mViewPortHandler.contentBottom()
                c.drawRect(barRect, mShadowPaint)
                i++
            }
        }
        // Configures the buffer with phases, inversion and bar width before feed. Feeding fills it
        // with four floats per bar, in the order left, top, right, bottom, and pointValuesToPixel
        // then converts them to pixels in place.
        val buffer: BarBuffer = mBarBuffers[index]
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        buffer.setBarWidth(mChart.barData.barWidth)
        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)
        // With one colour the paint colour is set once. Otherwise each bar takes colour j / 4, its
        // entry index.
        val singleColor: Boolean = dataSet.colors.size == 1
        if (singleColor) {
            mRenderPaint.setColor(dataSet.color)
        }
        // True when every entry shares one y value, e.g. yMax 5 and yMin 5. Every bar would then
        // match both max and min, so the special gradients are skipped.
        val zeroLine = dataSet.yMax - dataSet.yMin == 0f
        var j = 0
        while (j < buffer.size()) {
            // Skips a bar whose right edge (j + 2) lies left of the viewport. The first bar whose
            // left edge (j) is past the right edge ends the loop.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                j += 4
                continue
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break
            if (!singleColor) {
                mRenderPaint.setColor(dataSet.getColor(j / 4))
            }
            // Clears the shader for each bar so that a gradient from the previous bar does not
            // carry over. Later assignments override earlier ones, so priority runs max/min
            // gradient, then per-bar gradientColors, then the set's gradientColor, then the plain
            // colour.
            mRenderPaint.shader = null
            if (dataSet.gradientColor != null) {
                val shader = dataSet.gradientColor
                // The gradient runs vertically along the bar's left x, from its bottom (j + 3) to
                // its top (j + 1).
                mRenderPaint.shader = LinearGradient(
                    buffer.buffer[j],
                    buffer.buffer[j + 3],
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    shader.startColor,
                    shader.endColor,
                    Shader.TileMode.MIRROR
                )
            }
            if (dataSet.gradientColors != null) {
                val idx: Int = j / 4
                mRenderPaint.shader = LinearGradient(
                    buffer.buffer[j],
                    buffer.buffer[j + 3],
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    dataSet.getGradientColor(idx).startColor,
                    dataSet.getGradientColor(idx).endColor,
                    Shader.TileMode.MIRROR
                )
            }

            //找到 max min 设置渐变
            if (!zeroLine) {
                // idx maps the buffer offset back to its entry; for example, j = 12 is entry 3.
                // The comparison is exact, so every bar tied at the maximum gets the gradient.
                val idx: Int = j / 4
                val e: BarEntry = dataSet.getEntryForIndex(idx)
                if (e.y == dataSet.yMax) {
                    mRenderPaint.shader = LinearGradient(
                        buffer.buffer[j],
                        buffer.buffer[j + 3],
                        buffer.buffer[j],
                        buffer.buffer[j + 1],
                        Color.parseColor("#9D4BF4"),
                        Color.parseColor("#D69BDD"),
                        Shader.TileMode.MIRROR
                    )
                }
                // A bar cannot match both the maximum and the minimum here, because zeroLine is
                // false.
                if (e.y == dataSet.yMin) {
                    mRenderPaint.shader = LinearGradient(
                        buffer.buffer[j],
                        buffer.buffer[j + 3],
                        buffer.buffer[j],
                        buffer.buffer[j + 1],
                        Color.parseColor("#4BE1F4"),
                        Color.parseColor("#9BCDDD"),
                        Shader.TileMode.MIRROR
                    )
                }

            }
            // Uses the same top-only rounding as the highlights, built from this bar's pixel left,
            // top, right and bottom. A new Path is allocated for each bar.
            val path = Path()
            path.addRoundRect(
                buffer.buffer[j],
                buffer.buffer[j + 1],
                buffer.buffer[j + 2],
                buffer.buffer[j + 3],
                floatArrayOf(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    0f,
                    0f,
                    0f,
                    0f
                ),
                Path.Direction.CCW
            )

            c.drawPath(path, mRenderPaint)
            // Moves to the next bar's four floats.
            j += 4
        }
    }
}
