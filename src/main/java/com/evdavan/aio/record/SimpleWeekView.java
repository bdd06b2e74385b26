package com.evdavan.aio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.c_2;
import com.evdavan.aio.R;

import app.common.DensityUtils;

/**
 * Week row renderer with the same font, stroke and radius rules as SimpleMonthView.
 */
public class SimpleWeekView extends WeekView {

    private int circleRadius;
    float strokeWidth = 0f;

    public SimpleWeekView(Context context) {
        super(context);

        Typeface typeface = ResourcesCompat.getFont(context, R.font.lora_bold);
        s.setTypeface(typeface);
        o.setTypeface(typeface);
        c.setTypeface(typeface);
        p.setTypeface(typeface);
        b.setTypeface(typeface);

        strokeWidth = DensityUtils.dpToPx(context, 4.0F);
    }

    @Override
    protected void G(Canvas canvas, c_2 calendar, int x) {
        int cx = x + y / 2;
        // Unlike the month view, there is no row offset: cy is this.x / 2 + 5 alone, and the text
        // baseline is z.
        int cy = this.x / 2 + 5;
        m.setColor(Color.parseColor("#1A2247"));
        canvas.drawCircle(cx, cy, circleRadius, m);
    }

    @Override
    protected boolean H(Canvas canvas, c_2 calendar, int x, boolean hasScheme) {
        int cx = x + y / 2;
        int cy = this.x / 2 + 5;
        canvas.drawCircle(cx, cy, circleRadius, n);
        return false;
    }

    @Override
    protected void I(Canvas canvas, c_2 calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + y / 2;
        float cy = z;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.p()), cx, cy, p);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.p()), cx, cy, calendar.K() ? s : calendar.L() ? o : o);
        } else {
            canvas.drawText(String.valueOf(calendar.p()), cx, cy, calendar.K() ? s : calendar.L() ? b : b);
        }
    }

    @Override
    protected void j() {
        // Two fifths of the smaller of y and x, rounded down at the division: 52 gives 20.
        circleRadius = Math.min(y, x) / 5 * 2;
        m.setStrokeWidth(strokeWidth);
        n.setStrokeWidth(strokeWidth);
        m.setStyle(Paint.Style.STROKE);
        n.setStyle(Paint.Style.STROKE);
    }
}
