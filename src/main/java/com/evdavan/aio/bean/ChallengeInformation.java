package com.evdavan.aio.bean;

import util.DateUtils;

/**
 * The challenge the user joined (kept in SPUtils as JSON): its type, length, start and progress.
 */
public class ChallengeInformation {
    public int activityId;
    public int type;
    public String name;
    public String title;
    public String description;
    public String cover;
    private long startTime;
    public String startDate;
    public String endDate;
    public int days;
    public int challengeDays;
    public boolean isCompleted;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int value) {
        this.activityId = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setCover(String value) {
        this.cover = value;
    }

    /** The start kept; else (the challenge page keeps the record's startDate only) its first day. */
    public long getStartTime() {
        return startTime != 0 || startDate == null ? startTime : DateUtils.date2TimeStamp(startDate, DateUtils.DATE_TO_STRING_SHORT_PATTERN);
    }

    public void setStartTime(long value) {
        this.startTime = value;
    }

    public void setStartDate(String value) {
        this.startDate = value;
    }

    public void setEndDate(String value) {
        this.endDate = value;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int value) {
        this.days = value;
    }

    public void setChallengeDays(int value) {
        this.challengeDays = value;
    }

    /** The nights that complete it: the record's length, else the length the explain pages' type stands for. */
    public int getTargetDays() {
        if (challengeDays > 0) return challengeDays;
        return type == 2 ? 21 : type == 4 ? 60 : type == 3 ? 90 : days;
    }

    /** When the challenge was joined; same as {@link #getStartTime()}. */
    public long getTime() {
        return getStartTime();
    }
}
