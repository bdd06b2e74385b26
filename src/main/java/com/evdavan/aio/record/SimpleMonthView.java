package com.evdavan.aio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.c_2;
import com.evdavan.aio.R;

import app.common.DensityUtils;

/**
 * Month cell renderer that sets the bold font on five paints and draws stroked circles and day
 * numbers.
 */
public class SimpleMonthView extends MonthView {

    private int circleRadius;
    float strokeWidth = 0f;

    public SimpleMonthView(Context context) {
        super(context);

        Typeface typeface = ResourcesCompat.getFont(context, R.font.lora_bold);
        s.setTypeface(typeface);
        o.setTypeface(typeface);
        c.setTypeface(typeface);
        p.setTypeface(typeface);
        b.setTypeface(typeface);

        // 4dp converted to pixels once here; it is applied to m and n in j().
        strokeWidth = DensityUtils.dpToPx(context, 4.0F);
    }

    @Override
    protected void G(Canvas canvas, c_2 calendar, int x, int y) {
        int cx = x + this.y / 2;
        // The circle centre sits five pixels below the cell's vertical middle.
        int cy = y + this.x / 2 + 5;
        // The colour is parsed again on every draw.
        m.setColor(Color.parseColor("#1A2247"));
        canvas.drawCircle(cx, cy, circleRadius, m);
    }

    @Override
    protected boolean H(Canvas canvas, c_2 calendar, int x, int y, boolean hasScheme) {
        int cx = x + this.y / 2;
        int cy = y + this.x / 2 + 5;
        canvas.drawCircle(cx, cy, circleRadius, n);
        return false;
    }

    @Override
    protected void I(Canvas canvas, c_2 calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + this.y / 2;
        float cy = y + z;
        // Selected takes precedence over scheme, and scheme over the plain case.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.p()), cx, cy, p);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.p()), cx, cy, calendar.K() ? s : calendar.L() ? o : c);
        } else {
            canvas.drawText(String.valueOf(calendar.p()), cx, cy, calendar.K() ? s : calendar.L() ? b : c);
        }
    }

    @Override
    protected void j() {
        // Integer division happens before the multiply: 100 gives 40, and 52 gives 10 times 2,
        // which is 20.
        circleRadius = Math.min(y, x) / 5 * 2;
        m.setStrokeWidth(strokeWidth);
        n.setStrokeWidth(strokeWidth);
        m.setStyle(Paint.Style.STROKE);
        n.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void C(int x, int y) {  }
}
