// Stand-in for CalendarView 3.7.x (com.haibin.calendarview, not served): what month and week views
// share: the paints the app's views draw with, the item size, days shown and the tap that selects a
// day. Written from the app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;
    protected List<Calendar> mItems = new ArrayList<>();
    CalendarView mParent;

    public BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint}) {
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(14 * density);
        }
        mCurMonthTextPaint.setColor(Color.BLACK);
        mOtherMonthTextPaint.setColor(Color.LTGRAY);
        mSchemeTextPaint.setColor(Color.BLACK);
        mSelectTextPaint.setColor(Color.WHITE);
        mCurDayTextPaint.setColor(Color.RED);
        mSchemePaint.setColor(Color.rgb(0x33, 0x8E, 0xFF));
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(Color.rgb(0x04, 0x6C, 0xEA));
        mSelectedPaint.setStyle(Paint.Style.FILL);
    }

    /** Called before each draw, once the item size is known. */
    protected void onPreviewHook() { }

    void setup(CalendarView parent, List<Calendar> items, int itemHeight) {
        mParent = parent;
        mItems = items;
        mItemHeight = itemHeight;
        for (Calendar c : items) c.mergeScheme(parent.schemeOf(c));
        requestLayout();
        invalidate();
    }

    protected void measureItem(int columns) {
        mItemWidth = columns == 0 ? 0 : getWidth() / columns;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2f;
        onPreviewHook();
    }

    protected boolean isSelected(Calendar c) { return mParent != null && c.equals(mParent.getSelectedCalendar()); }

    protected abstract Calendar dayAt(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (e.getAction() == MotionEvent.ACTION_UP && mParent != null) {
            Calendar c = dayAt(e.getX(), e.getY());
            if (c != null) mParent.onDayClicked(c);
            return true;
        }
        return super.onTouchEvent(e);
    }
}
