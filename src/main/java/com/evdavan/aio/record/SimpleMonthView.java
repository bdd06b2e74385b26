/*
 * Draws each cell of the calendar library's month grid. Day numbers use a bold font, marked days
 * get a stroked ring in one fixed color, and the selected day gets a ring drawn with the selected
 * paint. The constructor sets fonts and the stroke width. onPreviewHook sizes the ring from the
 * cell size and sets the stroke style before cells are drawn, and the draw callbacks place ring
 * and text relative to the cell's top-left corner x, y.
 */
package com.evdavan.aio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;
import com.evdavan.aio.R;

import app.common.DensityUtils;

public class SimpleMonthView extends MonthView {

    private int circleRadius;
    float strokeWidth = 0f;

    public SimpleMonthView(Context context) {
        super(context);

        Typeface typeface = ResourcesCompat.getFont(context, R.font.lora_bold);
        mCurDayTextPaint.setTypeface(typeface);
        mSchemeTextPaint.setTypeface(typeface);
        mOtherMonthTextPaint.setTypeface(typeface);
        mSelectTextPaint.setTypeface(typeface);
        mCurMonthTextPaint.setTypeface(typeface);

        // 4dp converted to pixels once here; it is applied to mSchemePaint and mSelectedPaint in onPreviewHook().
        strokeWidth = DensityUtils.dpToPx(context, 4.0F);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The ring is centred horizontally and 5 pixels below the cell's vertical middle, while
        // the text sits on mTextBaseLine.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2 + 5;
        // The color is set on each call, so it replaces any color the library put on mSchemePaint
        // for this day.
        mSchemePaint.setColor(Color.parseColor("#1A2247"));
        canvas.drawCircle(cx, cy, circleRadius, mSchemePaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2 + 5;
        canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);
        // Returning false stops the library from also calling onDrawScheme for a selected marked
        // day, so only the selected ring shows.
        return false;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        float cy = y + mTextBaseLine;
        // Selection wins first, then today; after that the current month and other months use
        // different paints, and marked current-month days use the scheme paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    @Override
    protected void onPreviewHook() {
        // Dividing before multiplying truncates: a 103 by 120 cell gives 103 / 5 = 20, times 2 =
        // 40, a ring about 80% of the smaller side. The value depends on cell size, so it is set
        // here and not in the constructor.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStrokeWidth(strokeWidth);
        mSelectedPaint.setStrokeWidth(strokeWidth);
        mSchemePaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onLoopStart(int x, int y) {  }
}
