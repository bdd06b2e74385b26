package com.evdavan.aio.bean;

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
    public long startTime;
    public String startDate;
    public String endDate;
    public int days;
    public int challengeDays;
    public int targetDays;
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

    public long getStartTime() {
        return startTime;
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

    /** When the challenge was joined; same as {@link #getStartTime()}. */
    public long getTime() {
        return startTime;
    }
}
