package com.evdavan.aio.bean;

/**
 * A session as the server keeps it for the year view (tb_section_all): date, times, score, duration against the goal and note counts.
 */
public class YearData {
    public String sectionDate;
    public String sectionStartDate;
    public String sectionEndDate;
    public float sectionScore;
    public long durGoal;
    public long keyDuration;
    public int keyActionBaby;
    public int keyActionBath;
    public int keyActionDream;
    public int keyActionLove;
    public int keyActionWater;
    public long dateTimeStamp;
    public int year;
    public int month;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    public String getSectionDate() {
        return sectionDate;
    }

    public void setSectionDate(String value) {
        this.sectionDate = value;
    }

    public String getSectionStartDate() {
        return sectionStartDate;
    }

    public void setSectionStartDate(String value) {
        this.sectionStartDate = value;
    }

    public String getSectionEndDate() {
        return sectionEndDate;
    }

    public void setSectionEndDate(String value) {
        this.sectionEndDate = value;
    }

    public float getSectionScore() {
        return sectionScore;
    }

    public void setSectionScore(float value) {
        this.sectionScore = value;
    }

    public long getDurGoal() {
        return durGoal;
    }

    public void setDurGoal(long value) {
        this.durGoal = value;
    }

    public long getKeyDuration() {
        return keyDuration;
    }

    public void setKeyDuration(long value) {
        this.keyDuration = value;
    }

    public int getKeyActionBaby() {
        return keyActionBaby;
    }

    public void setKeyActionBaby(int value) {
        this.keyActionBaby = value;
    }

    public int getKeyActionBath() {
        return keyActionBath;
    }

    public void setKeyActionBath(int value) {
        this.keyActionBath = value;
    }

    public int getKeyActionDream() {
        return keyActionDream;
    }

    public void setKeyActionDream(int value) {
        this.keyActionDream = value;
    }

    public int getKeyActionLove() {
        return keyActionLove;
    }

    public void setKeyActionLove(int value) {
        this.keyActionLove = value;
    }

    public int getKeyActionWater() {
        return keyActionWater;
    }

    public void setKeyActionWater(int value) {
        this.keyActionWater = value;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int value) {
        this.year = value;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int value) {
        this.month = value;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int value) {
        this.startHour = value;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int value) {
        this.startMinute = value;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int value) {
        this.endHour = value;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int value) {
        this.endMinute = value;
    }

    /** Empty for a row that holds no night: only a row with nights has their times. */
    public String getRecordInfo() {
        return sectionEndDate;
    }

    public void setKeyDatetimestamp(long timestamp) {
        this.dateTimeStamp = timestamp;
    }

    public String getDate() {
        return sectionDate;
    }

    public String getStartTime() {
        return sectionStartDate;
    }

    public String getEndTime() {
        return sectionEndDate;
    }

    public float getScore() {
        return sectionScore;
    }

    public long getDuration() {
        return keyDuration;
    }

    public long getGoalDuration() {
        return durGoal;
    }

    public int getBathroomCount() {
        return keyActionBath;
    }

    public int getDrinkCount() {
        return keyActionWater;
    }

    public int getSexCount() {
        return keyActionLove;
    }

    public int getDreamCount() {
        return keyActionDream;
    }

    public int getBabyCount() {
        return keyActionBaby;
    }

    public int getSleepHour() {
        return startHour;
    }

    public int getSleepMinute() {
        return startMinute;
    }

    public int getWakeUpHour() {
        return endHour;
    }

    public int getWakeUpMinute() {
        return endMinute;
    }
}
