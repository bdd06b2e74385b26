package com.evdavan.aio.bean;

/**
 * One session of the history/trend views: its times, duration against the goal, score and note counts; id -1 marks an empty day.
 */
public class HistoryDigest {
    public long id;
    public long sectionId;
    public float score;
    public long sectionStartDate;
    public long sectionEndDate;
    public long duration;
    public long goalDuration;
    public long fallAsleepDuration;
    public boolean isRange;
    public boolean isAfterMidnight;
    public int noteBathCount;
    public int noteDrinkCount;
    public int noteSexCount;
    public int noteDreamCount;
    public int noteBabyCount;

    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long value) {
        this.sectionId = value;
    }

    public void setSectionStartDate(long value) {
        this.sectionStartDate = value;
    }
}
