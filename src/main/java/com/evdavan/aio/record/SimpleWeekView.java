/*
 * Draws each cell of the calendar library's single-week row with the same bold font, fixed-color
 * scheme ring and selected ring as the month grid. Cells have no y offset, so ring and text are
 * placed only from x and the row's own height. The constructor sets fonts and the stroke width;
 * onPreviewHook derives the ring radius from cell size and sets the stroke style before drawing.
 */
package com.evdavan.aio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.Calendar;
import com.evdavan.aio.R;

import app.common.DensityUtils;

public class SimpleWeekView extends WeekView {

    private int circleRadius;
    float strokeWidth = 0f;

    public SimpleWeekView(Context context) {
        super(context);

        Typeface typeface = ResourcesCompat.getFont(context, R.font.lora_bold);
        mCurDayTextPaint.setTypeface(typeface);
        mSchemeTextPaint.setTypeface(typeface);
        mOtherMonthTextPaint.setTypeface(typeface);
        mSelectTextPaint.setTypeface(typeface);
        mCurMonthTextPaint.setTypeface(typeface);

        // 4dp converted to pixels once; onPreviewHook applies it to both ring paints.
        strokeWidth = DensityUtils.dpToPx(context, 4.0F);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        // Unlike the month view, there is no row offset: cy is mItemHeight / 2 + 5 alone, and the text
        // baseline is z.
        int cy = mItemHeight / 2 + 5;
        mSchemePaint.setColor(Color.parseColor("#1A2247"));
        canvas.drawCircle(cx, cy, circleRadius, mSchemePaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2 + 5;
        canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);
        // Returning false keeps the library from also drawing the scheme ring on a selected marked
        // day.
        return false;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        float cy = mTextBaseLine;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, mSelectTextPaint);
        } else if (hasScheme) {
            // Both sides of the inner choice give the same paint, so outside the current month a
            // marked day still uses the scheme paint. An unmarked day in the else branch still
            // uses the current-month paint, and mOtherMonthTextPaint is never drawn with here.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);
        }
    }

    @Override
    protected void onPreviewHook() {
        // For example, a 90 by 60 cell gives 60 / 5 = 12, times 2 = 24 pixels of radius.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStrokeWidth(strokeWidth);
        mSelectedPaint.setStrokeWidth(strokeWidth);
        mSchemePaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStyle(Paint.Style.STROKE);
    }
}
