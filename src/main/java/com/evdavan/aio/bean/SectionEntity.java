package com.evdavan.aio.bean;

import java.util.List;

/**
 * A session as uploaded to the server (uploadSection).
 */
public class SectionEntity {
    public String aid;
    public String sectionId;
    public long sectionStartDate;
    public long sectionEndDate;
    public int appVcode;
    public int durationGoal;
    public long fallAsleepDuration;
    public float baseDb;
    public int totalCount;
    public int remCount;
    public int lightCount;
    public int deepCount;
    public int awakeCount;
    public int stayUp;
    public int relyBed;
    public List<SleepVolume> volumeBars;

    public void setSectionId(String value) {
        this.sectionId = value;
    }

    public void setSectionStartDate(long value) {
        this.sectionStartDate = value;
    }

    public void setSectionEndDate(long value) {
        this.sectionEndDate = value;
    }

    public void setAppVcode(int value) {
        this.appVcode = value;
    }

    public void setDurationGoal(int value) {
        this.durationGoal = value;
    }

    public void setFallAsleepDuration(long value) {
        this.fallAsleepDuration = value;
    }

    public void setBaseDb(float value) {
        this.baseDb = value;
    }

    public void setTotalCount(int value) {
        this.totalCount = value;
    }

    public void setRemCount(int value) {
        this.remCount = value;
    }

    public void setLightCount(int value) {
        this.lightCount = value;
    }

    public void setDeepCount(int value) {
        this.deepCount = value;
    }

    public void setAwakeCount(int value) {
        this.awakeCount = value;
    }

    public void setStayUp(int value) {
        this.stayUp = value;
    }

    public void setRelyBed(int value) {
        this.relyBed = value;
    }

    public void setVolumeBars(List<SleepVolume> value) {
        this.volumeBars = value;
    }

    /** The device: its Android id in Base64. */
    public void setAndroidId(String aid) {
        this.aid = aid;
    }
}
