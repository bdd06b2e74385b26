/*
 * Draws y-axis labels at a fixed x position. Any label containing a newline is replaced by the
 * words "very" and "good", stacked around its tick; other labels are drawn unchanged.
 */
package com.evdavan.view.chart

import android.graphics.Canvas

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 画 Y 轴标签，多行的标签第一行画 very ，第二行画 good
 */
class QualityLabelRenderer(
    viewPortHandler: ViewPortHandler?,
    yAxis: YAxis?,
    transformer: Transformer?
) : YAxisRenderer(viewPortHandler, yAxis, transformer) {

    override fun drawYLabels(
        c: Canvas, fixedPosition: Float, positions: FloatArray,
        offset: Float
    ) {
        // Drops the bottom or top entry when drawing it is disabled; for example, 5 entries with
        // the top one off draw indices 0 to 3. positions holds x,y pairs, so i * 2 + 1 is entry
        // i's pixel y.
        var from = if (mYAxis.isDrawBottomYLabelEntryEnabled) 0 else 1
        var to = if (mYAxis.isDrawTopYLabelEntryEnabled) mYAxis.mEntryCount else mYAxis.mEntryCount - 1
        for (i in from until to) {
            val text = mYAxis.getFormattedLabel(i)

            val array = text.split("\n")
            if (array.size > 1){
                // The two words sit 20 pixels above and below the tick's y plus offset. The
                // label's own text is not drawn.
                c.drawText(
                    "very",
                    fixedPosition, positions[i * 2 + 1] + offset - 20, mAxisLabelPaint
                )
                c.drawText(
                    "good",
                    fixedPosition, positions[i * 2 + 1] + offset + 20, mAxisLabelPaint
                )
            }else{
                c.drawText(
                    text,
                    fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint
                )
            }

        }
    }
}
