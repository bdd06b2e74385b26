// Stand-in for CalendarView 3.7.x (com.haibin.calendarview, not served): CalendarLayout, a vertical
// layout whose CalendarView shows the whole month when expanded and the selected week when shrunk.
// Written from the app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private CalendarView calendarView;

    /** A content view below the calendar tells whether it is scrolled to its top. */
    public interface CalendarScrollView {
        boolean isScrollToTop();
    }

    public CalendarLayout(Context context) { this(context, null); }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private CalendarView calendar() {
        if (calendarView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof CalendarView) calendarView = (CalendarView) getChildAt(i);
            }
        }
        return calendarView;
    }

    public boolean isExpand() { return calendar() == null || !calendar().isWeekMode(); }

    public boolean expand() { return expand(0); }

    public boolean expand(int duration) {
        if (calendar() == null || isExpand()) return false;
        calendar().showWeek(false);
        return true;
    }

    public boolean shrink() { return shrink(0); }

    public boolean shrink(int duration) {
        if (calendar() == null || !isExpand()) return false;
        calendar().showWeek(true);
        return true;
    }
}
