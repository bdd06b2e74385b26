package com.evdavan.aio.bean;

/**
 * A day on which the server holds a session (getCalendarDates).
 */
public class CalendarServiceEntity {
    public String date;
    public long sectionId;
    public long sectionStartDate;
    public long sectionEndDate;
    public int appVcode;

    public String getDate() {
        return date;
    }

    public long getSectionId() {
        return sectionId;
    }

    public long getSectionStartDate() {
        return sectionStartDate;
    }

    public long getSectionEndDate() {
        return sectionEndDate;
    }

    public int getAppVcode() {
        return appVcode;
    }
}
