package com.evdavan.aio.trend;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.github.mikephil.charting.components.i_2;
import com.github.mikephil.charting.renderer.r_2;
import com.github.mikephil.charting.utils.g_2;
import com.github.mikephil.charting.utils.k_2;
import com.github.mikephil.charting.utils.l_2;

/**
 * 支持多行x轴标签渲染
 */
public class MultiLineXAxisRenderer extends r_2 {

    public MultiLineXAxisRenderer(l_2 viewPortHandler, i_2 xAxis, com.github.mikephil.charting.utils.i_2 trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void n(Canvas c, String formattedLabel, float x, float y, g_2 anchor, float angleDegrees){
        // Empty labels draw nothing. Each "\n"-separated line is drawn below the previous one.
        if (!TextUtils.isEmpty(formattedLabel)) {
            String[] labels = formattedLabel.split("\n");
            for (int i = 0; i < labels.length; i++) {
                // Lines are two thirds of the text size apart. With a 30 px text size they sit at
                // y, y + 20 and y + 40.
                float yOffset = i * e.getTextSize() * 2 / 3f;
                k_2.n(c, labels[i], x, y + yOffset, e, anchor, angleDegrees);
            }
        }
    }
}
