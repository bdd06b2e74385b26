/*
 * Draws an x axis that shows a Drawable from icons at each label position instead of label text.
 * Grid lines are drawn only where the formatted label is not empty. renderGridLines and drawLabels
 * both turn axis entry values into pixel positions with mTrans. renderGridLines clips to the grid
 * area, and drawLabels picks each icon by the entry's value. icons is a public mutable list that
 * callers may replace between draws.
 */
package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 支持设定显示特殊图标的 Renderer
 */
class IconXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer,
    var icons: MutableList<Drawable>
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun renderGridLines(c: Canvas) {
        if (!mXAxis.isDrawGridLinesEnabled || !mXAxis.isEnabled) return

        //绘制网格线时先要裁剪,不要多画
        val save = c.save()
        c.clipRect(gridClippingRect)
        // The buffer holds an x,y pair per entry and is reallocated only when the entry count
        // changes. Both slots get the entry value; the x slot is passed as each grid line's x.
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
        // Undoes the clip so that later axis drawing is not confined to the grid area.
        c.restoreToCount(save)
    }

    /**
     * 绘制图标，纵坐标向下偏移半个图标高度
     */
    fun drawIcon(
        c: Canvas?,
        icon: Drawable?,
        x: Int,
        y: Int,
        iconWidth: Int,
        iconHeight: Int
    ) {
        // Example: a 40-pixel-high icon asked for at y 100 is drawn with y 120.
        Utils.drawImage(c, icon, x, y + (iconHeight / 2), iconWidth, iconHeight)
    }

    /**
     * Positions come from the centred entries when centring is on, while value and label still
     * come from mEntries at the same index. Entries outside the visible x range are skipped; they
     * do not end the loop.
     */
    override fun drawLabels(c: Canvas?, pos: Float, anchor: MPPointF?) {
        val labelRotationAngleDegrees: Float = mXAxis.labelRotationAngle
        val centeringEnabled: Boolean = mXAxis.isCenterAxisLabelsEnabled
        val n: Int = mXAxis.mEntryCount * 2
        val positions = FloatArray(n)
        run {
            var i = 0
            while (i < n) {

                // only fill x values
                if (centeringEnabled) {
                    positions[i] = mXAxis.mCenteredEntries[i / 2]
                } else {
                    positions[i] = mXAxis.mEntries[i / 2]
                }
                i += 2
            }
        }
        mTrans.pointValuesToPixel(positions)
        var i = 0
        while (i < n) {
            var x = positions[i]

            //不在可见范围内的不绘制
            if (!mViewPortHandler.isInBoundsX(x)) {
                i += 2
                continue
            }

            var index = i / 2
            val value = mXAxis.mEntries[index]
            val label = mXAxis.valueFormatter.getAxisLabel(value, mXAxis)

            // The label text is measured only to shift the icon's x. For example, text 80 wide
            // with offsetRight 30, at x 700 on a 750-wide chart, gives 80 > 60 and 780 > 750, so x
            // becomes 660. The first position instead moves right by half its text width.
            if (mXAxis.isAvoidFirstLastClippingEnabled) {
                // avoid clipping of the last
                if (index == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                    val width: Float = Utils.calcTextWidth(mAxisLabelPaint, label).toFloat()

                    //如果横坐标标签长度超过右侧偏移的两倍就进行位移处理
                    if (width > mViewPortHandler.offsetRight() * 2 &&
                        x + width > mViewPortHandler.chartWidth
                    ) {
                        x -= width / 2.0f
                    }
                } else if (i == 0) { // avoid clipping of the first
                    val lx: Float = Utils.calcTextWidth(mAxisLabelPaint, label).toFloat()
                    x += lx / 2.0f
                }
            }

            try {
                // The entry value, truncated to Int, indexes icons; for example, 2.7 draws
                // icons[2]. An index outside the list, or any other failure, is caught and printed
                // so the remaining icons still draw.
                var resId: Int = value.toInt()
                var icon: Drawable = icons[resId]

                var iconWidth: Int = icon.intrinsicWidth
                var iconHeight: Int = icon.intrinsicHeight
                // Icons are drawn at their intrinsic size, with pos as the vertical anchor.
                drawIcon(c, icon, x.toInt(), pos.toInt(), iconWidth, iconHeight)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            i += 2
        }
    }
}
