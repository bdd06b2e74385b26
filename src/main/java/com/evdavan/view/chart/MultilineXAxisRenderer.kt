/*
 * Draws x-axis grid lines only where the formatted label is not empty. Each label is split on
 * newline characters, with every line drawn below the previous one. Grid drawing reuses the
 * inherited buffer and path, clipped to the grid area and restored afterwards. Labels arrive
 * through the base renderer, which calls drawLabel once per label.
 */
package com.evdavan.view.chart

import android.graphics.Canvas
import android.text.TextUtils

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 只在有标签文字的位置绘制 X 轴网格线，标签文字支持多行
 */
class MultilineXAxisRenderer(
    viewPortHandler: ViewPortHandler?,
    xAxis: XAxis?,
    trans: Transformer?
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun renderGridLines(c: Canvas) {
        if (!mXAxis.isDrawGridLinesEnabled || !mXAxis.isEnabled) return

        //绘制网格线时先要裁剪,不要多画
        val save = c.save()
        c.clipRect(gridClippingRect)
        // The buffer holds an x,y pair per entry and is reallocated only when the entry count
        // changes. Only the x of each converted pair serves as the line's position.
        if (mRenderGridLinesBuffer.size != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = FloatArray(mXAxis.mEntryCount * 2)
        }
        val positions = mRenderGridLinesBuffer
        for (i in positions.indices step 2) {
            // only fill x values
            positions[i] = mXAxis.mEntries[i / 2]
            positions[i + 1] = mXAxis.mEntries[i / 2]
        }
        mTrans.pointValuesToPixel(positions)

        setupGridPaint()
        val gridLinePath = mRenderGridLinesPath
        gridLinePath.reset()
        for (i in positions.indices step 2) {
            val value = mXAxis.mEntries[i / 2]
            //没有标签文字的位置不画网格线
            if (!TextUtils.isEmpty(mXAxis.valueFormatter.getAxisLabel(value, mXAxis))) {
                drawGridLine(c, positions[i], positions[i + 1], gridLinePath)
            }
        }

        c.restoreToCount(save)
    }

    /**
     * A null label draws nothing. Line i is placed i times two-thirds of the text size below y;
     * with 30-pixel text, the second line sits 20 pixels lower. All lines share the same anchor
     * and rotation angle.
     */
    override fun drawLabel(
        canvas: Canvas?, text: String?, x: Float, y: Float,
        anchor: MPPointF?, angleDegrees: Float
    ) {
        if (text == null) return
        val lines = text.split("\n").toTypedArray()
        for (i in lines.indices) {
            // this is still not 100% proper.......
            val vOffset = i * mAxisLabelPaint.textSize * 2 / 3

            Utils.drawXAxisValue(
                canvas, lines[i], x, y + vOffset,
                mAxisLabelPaint, anchor, angleDegrees
            )
        }
    }
}
