// Stand-in for CalendarView 3.7.x (com.haibin.calendarview, not served): a month of days (or, shrunk
// by CalendarLayout, the week of the selected day) drawn by the month/week view classes the layout
// names (app:month_view, app:week_view), with scheme marks, a selectable range, selection and
// intercept callbacks and month/year change callbacks. Written from the app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private final MonthView monthView;
    private final WeekView weekView;
    private final int itemHeight;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private Calendar min = Calendar.of(1971, 1, 1);
    private Calendar max = Calendar.of(2055, 12, 31);
    private Calendar selected;
    private int shownYear, shownMonth;
    private boolean weekMode = false;
    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        /** True keeps the day from being selected. */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public CalendarView(Context context) { this(context, null); }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String monthClass = null, weekClass = null;
        int height = (int) (56 * context.getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.evdavan.aio.R.styleable.CalendarView);
            monthClass = a.getString(com.evdavan.aio.R.styleable.CalendarView_month_view);
            weekClass = a.getString(com.evdavan.aio.R.styleable.CalendarView_week_view);
            height = a.getDimensionPixelSize(com.evdavan.aio.R.styleable.CalendarView_calendar_height, height);
            a.recycle();
        }
        itemHeight = height;
        monthView = create(context, monthClass, MonthView.class, new DefaultMonthView(context));
        weekView = create(context, weekClass, WeekView.class, new DefaultWeekView(context));
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekView.setVisibility(GONE);
        java.util.Calendar now = java.util.Calendar.getInstance();
        selected = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        refresh();
    }

    private static <T> T create(Context context, String className, Class<T> type, T fallback) {
        if (className == null || className.isEmpty()) return fallback;
        try {
            return type.cast(Class.forName(className).getConstructor(Context.class).newInstance(context));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + className, e);
        }
    }

    Calendar schemeOf(Calendar day) { return schemes.get(day.toString()); }

    private void refresh() {
        List<Calendar> month = new ArrayList<>();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        do {
            for (int i = 0; i < 7; i++) {
                Calendar day = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
                day.setCurrentMonth(day.getYear() == shownYear && day.getMonth() == shownMonth);
                month.add(day);
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        } while (c.get(java.util.Calendar.MONTH) + 1 == shownMonth && c.get(java.util.Calendar.YEAR) == shownYear);
        monthView.setup(this, month, itemHeight);
        List<Calendar> week = new ArrayList<>();
        c.clear();
        c.set(selected.getYear(), selected.getMonth() - 1, selected.getDay());
        c.add(java.util.Calendar.DAY_OF_MONTH, -selected.getWeek());
        for (int i = 0; i < 7; i++) {
            Calendar day = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(true);
            week.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        weekView.setup(this, week, itemHeight);
    }

    private void show(int year, int month) {
        boolean yearChanged = year != shownYear, changed = yearChanged || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        refresh();
        if (changed && monthListener != null) monthListener.onMonthChange(year, month);
        if (yearChanged && yearListener != null) yearListener.onYearChange(year);
    }

    public boolean isInRange(Calendar c) { return c.compareTo(min) >= 0 && c.compareTo(max) <= 0; }

    void onDayClicked(Calendar day) {
        if (!isInRange(day)) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(day);
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        select(day, true);
    }

    private void select(Calendar day, boolean isClick) {
        selected = Calendar.of(day.getYear(), day.getMonth(), day.getDay());
        selected.setCurrentMonth(true);
        selected.mergeScheme(schemeOf(selected));
        show(day.getYear(), day.getMonth());
        if (selectListener != null) selectListener.onCalendarSelect(selected, isClick);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) { selectListener = l; }
    public void setOnCalendarInterceptListener(OnCalendarInterceptListener l) { interceptListener = l; }
    public void setOnYearChangeListener(OnYearChangeListener l) { yearListener = l; }
    public void setOnMonthChangeListener(OnMonthChangeListener l) { monthListener = l; }

    /** Days outside [min, max] cannot be selected; the selection moves inside when it is out. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = Calendar.of(minYear, minMonth, minDay);
        max = Calendar.of(maxYear, maxMonth, maxDay);
        if (selected.compareTo(min) < 0) selected = Calendar.of(minYear, minMonth, minDay);
        if (selected.compareTo(max) > 0) selected = Calendar.of(maxYear, maxMonth, maxDay);
        show(selected.getYear(), selected.getMonth());
    }

    public Calendar getMinRangeCalendar() { return min; }
    public Calendar getMaxRangeCalendar() { return max; }

    /** Marks the days; keys are the days' toString() (yyyyMMdd). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) schemes.putAll(schemeDates);
        update();
    }

    public void addSchemeDate(Map<String, Calendar> schemeDates) {
        if (schemeDates != null) schemes.putAll(schemeDates);
        update();
    }

    public void addSchemeDate(Calendar day) {
        schemes.put(day.toString(), day);
        update();
    }

    public void removeSchemeDate(Calendar day) {
        if (day != null) schemes.remove(day.toString());
        update();
    }

    public void clearSchemeDate() { schemes.clear(); update(); }

    /** Redraws with the current schemes. */
    public void update() {
        if (selected != null) selected.mergeScheme(schemeOf(selected));
        refresh();
    }

    public Calendar getSelectedCalendar() { return selected; }

    public int getCurYear() { return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR); }
    public int getCurMonth() { return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1; }
    public int getCurDay() { return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH); }

    /** Selects the day (when in range) and shows its month. */
    public void scrollToCalendar(int year, int month, int day) { scrollToCalendar(year, month, day, false); }

    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        Calendar c = Calendar.of(year, month, day);
        if (isInRange(c)) select(c, false);
    }

    public void scrollToCurrent() { scrollToCurrent(false); }

    public void scrollToCurrent(boolean smoothScroll) { scrollToCalendar(getCurYear(), getCurMonth(), getCurDay(), smoothScroll); }

    /** Shows the next month (or, in week mode, selects a day a week later), within the range. */
    public void scrollToNext(boolean smoothScroll) { step(1); }

    public void scrollToPre(boolean smoothScroll) { step(-1); }

    public void scrollToNext() { step(1); }

    public void scrollToPre() { step(-1); }

    private void step(int dir) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        if (weekMode) {
            c.set(selected.getYear(), selected.getMonth() - 1, selected.getDay());
            c.add(java.util.Calendar.DAY_OF_MONTH, 7 * dir);
            Calendar target = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            if (isInRange(target)) select(target, false);
            return;
        }
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.MONTH, dir);
        int y = c.get(java.util.Calendar.YEAR), m = c.get(java.util.Calendar.MONTH) + 1;
        if (y * 100 + m < min.getYear() * 100 + min.getMonth() || y * 100 + m > max.getYear() * 100 + max.getMonth()) return;
        show(y, m);
    }

    void showWeek(boolean week) {
        weekMode = week;
        monthView.setVisibility(week ? GONE : VISIBLE);
        weekView.setVisibility(week ? VISIBLE : GONE);
        refresh();
    }

    boolean isWeekMode() { return weekMode; }

    public MonthView getMonthView() { return monthView; }

    public WeekView getWeekView() { return weekView; }

    View shownView() { return weekMode ? weekView : monthView; }
}
