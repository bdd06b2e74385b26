package com.evdavan.aio.bean;

/**
 * A cell of the challenge calendar: day label, date, its time, and whether it is a blank placeholder, completed or in the future; edges marks a completed run joining the cell on the left (0) or right (1).
 */
public class ChallengeTimeEntity {
    public String day;
    public String date;
    public long timeMillis;
    public boolean blank;
    public boolean completed;
    public boolean future;
    public String month;
    public String startTime;
    public String endTime;
    public int[] edges = new int[2];

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public boolean isBlank() {
        return blank;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean value) {
        this.completed = value;
    }

    public boolean isFuture() {
        return future;
    }

    public void setFuture(boolean value) {
        this.future = value;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String value) {
        this.month = value;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String value) {
        this.startTime = value;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String value) {
        this.endTime = value;
    }

    public int[] getEdges() {
        return edges;
    }

    public ChallengeTimeEntity(String day, String date, long timeMillis, boolean blank, boolean completed, boolean future) {
        this.day = day;
        this.date = date;
        this.timeMillis = timeMillis;
        this.blank = blank;
        this.completed = completed;
        this.future = future;
    }

    /** Same as {@link #isBlank()}. */
    public boolean isPlaceholder() {
        return blank;
    }

    /** Same as {@link #isBlank()}. */
    public boolean isEmpty() {
        return blank;
    }

    /** Same as {@link #isCompleted()}. */
    public boolean isAchieved() {
        return completed;
    }

    /** Same as {@link #getEdges()}. */
    public int[] getEdgeFlags() {
        return edges;
    }
}
