// Stand-in for CalendarView 3.7.x (com.haibin.calendarview, not served): WeekView, one row of seven
// days (the week of the selected day); the app's subclass draws each day. Written from the app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) { super(context); }

    protected void onLoopStart(int x) { }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureItem(7);
        for (int i = 0; i < mItems.size(); i++) {
            Calendar c = mItems.get(i);
            int x = i * mItemWidth;
            onLoopStart(x);
            boolean selected = isSelected(c), scheme = c.hasScheme();
            boolean drawScheme = scheme;
            if (selected) drawScheme = onDrawSelected(canvas, c, x, scheme) && scheme;
            if (drawScheme) onDrawScheme(canvas, c, x);
            onDrawText(canvas, c, x, scheme, selected);
        }
    }

    @Override
    protected Calendar dayAt(float x, float y) {
        if (mItemWidth <= 0) return null;
        int i = (int) (x / mItemWidth);
        return i >= 0 && i < mItems.size() ? mItems.get(i) : null;
    }
}
