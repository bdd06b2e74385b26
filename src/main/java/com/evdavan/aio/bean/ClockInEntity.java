package com.evdavan.aio.bean;

/**
 * The server answer to a challenge clock-in or award: status 1 = accepted, and the challenge it belongs to.
 */
public class ClockInEntity {
    public int status;
    public int days;
    public int activityId;
    public String name;
    public String startDate;
    public String endDate;
    public int challengeDays;

    public int getStatus() {
        return status;
    }

    public int getDays() {
        return days;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getName() {
        return name;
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
}
