package com.evdavan.aio.bean;

import java.util.ArrayList;

/**
 * A challenge and its clock-ins as the server keeps them (getChallengeRecord / fetchClockInRecord).
 */
public class ClockInRecord {
    public int activityId;
    public int type;
    public String name;
    public String title;
    public String description;
    public String cover;
    public long startTime;
    public long endTime;
    public String startDate;
    public String endDate;
    public int challengeDays;
    public int completedDays;
    public int totalDays;
    public int days;
    public int target;
    public boolean completed;
    public boolean future;
    public boolean placeholder;
    public long timeMillis;
    public boolean awarded;
    public boolean applied;
    public ArrayList<ClockIn> clockIns = new ArrayList<>();

    public int getActivityId() {
        return activityId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getChallengeDays() {
        return challengeDays;
    }

    public void setCompletedDays(int value) {
        this.completedDays = value;
    }

    public void setTotalDays(int value) {
        this.totalDays = value;
    }

    public int getDays() {
        return days;
    }

    public int getTarget() {
        return target;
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

    public boolean isPlaceholder() {
        return placeholder;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public boolean isAwarded() {
        return awarded;
    }

    public boolean isApplied() {
        return applied;
    }

    public ArrayList<ClockIn> getClockIns() {
        return clockIns;
    }

    /** One day clocked in: the date (yyyy-MM-dd) and the session's start and end. */
    public static class ClockIn {
        public String date;
        public long startTime;
        public long endTime;

        public String getDate() {
            return date;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
