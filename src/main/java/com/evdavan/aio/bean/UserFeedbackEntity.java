package com.evdavan.aio.bean;

/**
 * A session and the user answer on how it was measured, as exported for feedback.
 */
public class UserFeedbackEntity {
    public long id;
    public long sectionId;
    public long sectionDate;
    public long sectionMark;
    public long sampleId;
    public long sectionRatings;
    public long percent;
    public long sectionEndDate;
    public long serviceTime;
    public long serviceEndTime;
    public int appVcode;
    public String sleepState;
    public int feedback;
    public long createTime;

    public long getId() {
        return id;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long value) {
        this.sectionId = value;
    }

    public void setSectionDate(long value) {
        this.sectionDate = value;
    }

    public void setSectionMark(long value) {
        this.sectionMark = value;
    }

    public void setSampleId(long value) {
        this.sampleId = value;
    }

    public void setSectionRatings(long value) {
        this.sectionRatings = value;
    }

    public long getPercent() {
        return percent;
    }

    public void setPercent(long value) {
        this.percent = value;
    }

    public long getSectionEndDate() {
        return sectionEndDate;
    }

    public void setSectionEndDate(long value) {
        this.sectionEndDate = value;
    }

    public void setServiceTime(long value) {
        this.serviceTime = value;
    }

    public long getServiceEndTime() {
        return serviceEndTime;
    }

    public void setServiceEndTime(long value) {
        this.serviceEndTime = value;
    }

    public void setAppVcode(int value) {
        this.appVcode = value;
    }

    public String getSleepState() {
        return sleepState;
    }

    public void setSleepState(String value) {
        this.sleepState = value;
    }

    public int getFeedback() {
        return feedback;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getMark() {
        return sectionMark;
    }

    public long getSectionStartDate() {
        return sectionDate;
    }

    public long getServiceStartTime() {
        return serviceTime;
    }
}
