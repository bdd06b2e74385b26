/*
 * Replaces the line chart's highlight lines with a single vertical line from the selected point
 * down to the bottom of the content area. The line is topped by a marker: a white disc of radius
 * 15 with a smaller highlightColor disc inside. highlightColor is a public var, so it can be
 * changed after construction.
 */
package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path

import androidx.annotation.ColorInt

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class HighlightLineRenderer(
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
    @ColorInt var highlightColor: Int = Color.parseColor("#F82E57"), // 高亮点内圈颜色
) : LineChartRenderer(chart, animator, viewPortHandler) {

    private val linePath = Path()

    override fun drawHighlightLines(
        c: Canvas, x: Float, y: Float,
        set: ILineScatterCandleRadarDataSet<*>
    ) {
        // 绘制线
        mHighlightPaint.setColor(set.highLightColor)
        mHighlightPaint.setStrokeWidth(set.highlightLineWidth)
        mHighlightPaint.setPathEffect(set.dashPathEffectHighlight)

        // linePath is reused across calls, so it is reset first. No horizontal line is drawn.
        linePath.reset()
        linePath.moveTo(x, y)
        linePath.lineTo(x, mViewPortHandler.contentBottom())

        c.drawPath(linePath, mHighlightPaint)

        // 绘制一个数据点
        mCirclePaintInner.setColor(Color.WHITE);
        // Radii are canvas pixels, not dp. The larger disc is drawn first, leaving a white rim 5
        // pixels wide around the inner disc.
        c.drawCircle(x, y, 15f, mCirclePaintInner);

        mCirclePaintInner.setColor(highlightColor);
        c.drawCircle(x, y, 10f, mCirclePaintInner);
    }
}
