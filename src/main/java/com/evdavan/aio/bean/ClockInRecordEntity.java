package com.evdavan.aio.bean;

/**
 * A session offered for a challenge clock-in: its id, start and end (as recorded, and as changed by the user), and whether it was marked.
 */
public class ClockInRecordEntity {
    public String sectionId;
    public long startTime;
    public long endTime;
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

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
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

    /** True when the user moved the start or end away from the recorded times. */
    public boolean isTimeChanged() {
        return (start != 0 && start != startTime) || (end != 0 && end != endTime);
    }
}
