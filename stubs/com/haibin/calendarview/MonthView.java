// Stand-in for CalendarView 3.7.x (com.haibin.calendarview, not served): MonthView, a grid of the
// weeks of one month (Sunday first, days of the months around it in the other-month paint); the app's
// subclass draws each day. Written from the app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) { super(context); }

    /** Before each day is drawn, with the day's cell origin. */
    protected void onLoopStart(int x, int y) { }

    /** Draws the selection; returns true when the scheme is to be drawn over it too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    int rows() { return (mItems.size() + 6) / 7; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows() * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureItem(7);
        for (int i = 0; i < mItems.size(); i++) {
            Calendar c = mItems.get(i);
            int x = (i % 7) * mItemWidth, y = (i / 7) * mItemHeight;
            onLoopStart(x, y);
            boolean selected = isSelected(c), scheme = c.hasScheme();
            boolean drawScheme = scheme;
            if (selected) drawScheme = onDrawSelected(canvas, c, x, y, scheme) && scheme;
            if (drawScheme) onDrawScheme(canvas, c, x, y);
            onDrawText(canvas, c, x, y, scheme, selected);
        }
    }

    @Override
    protected Calendar dayAt(float x, float y) {
        if (mItemWidth <= 0 || mItemHeight <= 0) return null;
        int i = (int) (y / mItemHeight) * 7 + (int) (x / mItemWidth);
        return i >= 0 && i < mItems.size() ? mItems.get(i) : null;
    }
}
