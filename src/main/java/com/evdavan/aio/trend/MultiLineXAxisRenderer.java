/*
 * Draws x-axis labels that may span several lines. Each label is split on newline characters, and
 * each part is drawn at the same x, shifted down by two thirds of the label text size per line;
 * for example, with 30 px text the second line sits 20 px lower. Null or empty labels draw
 * nothing.
 */
package com.evdavan.aio.trend;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 支持多行x轴标签渲染
 */
public class MultiLineXAxisRenderer extends XAxisRenderer {

    public MultiLineXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees){
        if (!TextUtils.isEmpty(formattedLabel)) {
            String[] labels = formattedLabel.split("\n");
            for (int i = 0; i < labels.length; i++) {
                float yOffset = i * mAxisLabelPaint.getTextSize() * 2 / 3f;
                Utils.drawXAxisValue(c, labels[i], x, y + yOffset, mAxisLabelPaint, anchor, angleDegrees);
            }
        }
    }
}
