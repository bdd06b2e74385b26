// Stand-in for CalendarView 3.7.x (com.haibin.calendarview, not served): Calendar, one day with its
// scheme mark. toString() is yyyyMMdd, the key of scheme maps. Written from the app's callers.
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.Locale;

public final class Calendar implements Serializable, Comparable<Calendar> {
    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    private boolean weekend;
    private int week;
    private String scheme;
    private int schemeColor;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    /** 1..12. */
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public boolean isCurrentMonth() { return currentMonth; }
    public void setCurrentMonth(boolean v) { currentMonth = v; }
    public boolean isCurrentDay() { return currentDay; }
    public void setCurrentDay(boolean v) { currentDay = v; }
    public boolean isWeekend() { return weekend; }
    public void setWeekend(boolean v) { weekend = v; }
    /** 0 (Sunday) .. 6. */
    public int getWeek() { return week; }
    public void setWeek(int week) { this.week = week; }
    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public int getSchemeColor() { return schemeColor; }
    public void setSchemeColor(int color) { schemeColor = color; }
    public boolean hasScheme() { return scheme != null && !scheme.isEmpty(); }

    /** Midnight of the day, local time. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** Takes the scheme of the same day from another Calendar (null clears it). */
    void mergeScheme(Calendar other) {
        scheme = other == null ? null : other.scheme;
        schemeColor = other == null ? 0 : other.schemeColor;
    }

    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.year = year;
        c.month = month;
        c.day = day;
        java.util.Calendar j = java.util.Calendar.getInstance();
        int ty = j.get(java.util.Calendar.YEAR), tm = j.get(java.util.Calendar.MONTH) + 1, td = j.get(java.util.Calendar.DAY_OF_MONTH);
        c.currentDay = year == ty && month == tm && day == td;
        j.clear();
        j.set(year, month - 1, day);
        c.week = j.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        c.weekend = c.week == 0 || c.week == 6;
        return c;
    }

    @Override
    public int compareTo(Calendar o) { return Integer.compare(key(), o.key()); }

    int key() { return year * 10000 + month * 100 + day; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).key() == key();
    }

    @Override
    public int hashCode() { return key(); }

    @Override
    public String toString() { return String.format(Locale.US, "%04d%02d%02d", year, month, day); }
}
