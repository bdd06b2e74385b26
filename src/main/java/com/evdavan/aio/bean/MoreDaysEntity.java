package com.evdavan.aio.bean;

/**
 * The days counter and average sleep duration shown on the More tab.
 */
public class MoreDaysEntity {
    public int countDays;
    public long aveSleep;

    public int getCountDays() {
        return countDays;
    }

    public long getAveSleep() {
        return aveSleep;
    }

    public MoreDaysEntity(int countDays, long aveSleep) {
        this.countDays = countDays;
        this.aveSleep = aveSleep;
    }

    public void setAverageDuration(long averageDuration) {
        this.aveSleep = averageDuration;
    }
}
