package com.evdavan.aio.bean;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

/**
 * One sleep session as stored in tb_section and sent to the server; field names are the JSON names.
 */
public class SectionModel {
    public long section_id;
    public long sectionStartDate;
    public long sectionEndDate;
    public long appVcode;
    public long durationGoal;
    public long fallAsleepDuration;
    public float baseDb;
    public float ambientNoise;
    public float percent;
    public float newScore;
    public int stayUp;
    public int relyBed;
    public int totalCount;
    public int deepCount;
    public int lightCount;
    public int remCount;
    public int awakeCount;
    public int emptyCount;
    public long deepDuration;
    public long lightDuration;
    public long remDuration;
    public long awakeDuration;
    public long emptyDuration;
    public long duration;
    public long durationUnit;
    public int mark;
    public long serviceStartTime;
    public long serviceEndTime;
    public String snoringJson;
    public long startSampleId;
    public long endSampleId;
    public String volumeJson;
    public int pushed;
    public float maxSnoring;
    public float aveSnoring;
    public String factors;
    public String customFactors;
    public String factorProportion;
    public long sectionRatings;
    public int deleted;
    public int feedback;
    public int snoringTime;
    public int rating;
    public int type;
    public boolean demo;
    public List<SleepVolume> volumeBars = new ArrayList<>();
    public List<ContentValues> samples = new ArrayList<>();
    public transient Object mAdModel;
    public transient int[] noiseType;
    /** Set once the night's report has been shared, so that a later share reuses the link. */
    public transient boolean share;

    /** The night's length (end minus start) as a percentage of its duration goal, which is in ms; 0 without a goal. */
    public long getGoalProgress() {
        return durationGoal > 0 ? (sectionEndDate - sectionStartDate) * 100 / durationGoal : 0;
    }
}
