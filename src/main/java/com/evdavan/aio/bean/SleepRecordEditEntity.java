package com.evdavan.aio.bean;

import java.util.Map;

/**
 * An edit of a session sent to the server (editSleepRecord): its id, score, notes (key -> count) and device.
 */
public class SleepRecordEditEntity {
    public long sectionId;
    public float score;
    public Map<String, Integer> notes;
    public String deviceId;

    public void setSectionId(long value) {
        this.sectionId = value;
    }

    public void setScore(float value) {
        this.score = value;
    }

    public void setNotes(Map<String, Integer> value) {
        this.notes = value;
    }

    public void setDeviceId(String value) {
        this.deviceId = value;
    }
}
