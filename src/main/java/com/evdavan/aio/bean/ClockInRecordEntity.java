package com.evdavan.aio.bean;

/**
 * A clock-in kept on the device until the server takes it: the session id, start, end and time zone, and whether the server marked it.
 */
public class ClockInRecordEntity {
    public String sectionId;
    public long start;
    public long end;
    public String timezone;
    public boolean marked;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String value) {
        this.sectionId = value;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long value) {
        this.start = value;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long value) {
        this.end = value;
    }

    public void setTimezone(String value) {
        this.timezone = value;
    }

    public void setMarked(boolean value) {
        this.marked = value;
    }

    /** Same as {@link #getStart()}. */
    public long getStartTime() {
        return start;
    }

    /** Same as {@link #getEnd()}. */
    public long getEndTime() {
        return end;
    }

    /** Marked when the server refused the clock-in (code 405) because the session's times were changed. */
    public boolean isTimeChanged() {
        return marked;
    }
}
