package com.evdavan.aio.bean;

/**
 * A session digest as the server returns it (getDigests) and as the day list keeps it.
 */
public class Digest {
    public long section_id;
    public long section_start_date;
    public long section_end_date;
    public long appVcode;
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
}
