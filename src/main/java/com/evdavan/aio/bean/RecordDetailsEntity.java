package com.evdavan.aio.bean;

import java.util.List;

/**
 * A session as the server returns it (getRecordDetails), with its notes and noise clips.
 */
public class RecordDetailsEntity {
    public long sectionId;
    public long sectionStartDate;
    public long sectionEndDate;
    public long appVcode;
    public float baseDb;
    public String voices;
    public long durationGoal;
    public long fallAsleepDuration;
    public String factors;
    public String customFactors;
    public long sectionRatings;
    public float newScore;
    public float percent;
    public String volumeJson;
    public int stayUp;
    public int relyBed;
    public String note;
    public List<NoteEntity> notes;
    public List<NoiseEntity> noises;

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long value) {
        this.sectionId = value;
    }

    public long getSectionStartDate() {
        return sectionStartDate;
    }

    public long getSectionEndDate() {
        return sectionEndDate;
    }

    public long getAppVcode() {
        return appVcode;
    }

    public float getBaseDb() {
        return baseDb;
    }

    public String getVoices() {
        return voices;
    }

    public long getDurationGoal() {
        return durationGoal;
    }

    public long getFallAsleepDuration() {
        return fallAsleepDuration;
    }

    public String getFactors() {
        return factors;
    }

    public String getCustomFactors() {
        return customFactors;
    }

    public long getSectionRatings() {
        return sectionRatings;
    }

    public float getNewScore() {
        return newScore;
    }

    public float getPercent() {
        return percent;
    }

    public String getVolumeJson() {
        return volumeJson;
    }

    public int getStayUp() {
        return stayUp;
    }

    public int getRelyBed() {
        return relyBed;
    }

    public String getNote() {
        return note;
    }

    public List<NoteEntity> getNotes() {
        return notes;
    }

    public List<NoiseEntity> getNoises() {
        return noises;
    }

    /** A note of the session. */
    public static class NoteEntity {
        public String content;
        public long date;

        public String getContent() {
            return content;
        }

        public long getDate() {
            return date;
        }
    }

    /** A noise clip of the session. */
    public static class NoiseEntity {
        public String name;
        public long date;
        public long duration;
        public String volume;
        public float avgDb;
        public float maxDb;
        public int label;

        public String getName() {
            return name;
        }

        public long getDate() {
            return date;
        }

        public long getDuration() {
            return duration;
        }

        public String getVolume() {
            return volume;
        }

        public float getAvgDb() {
            return avgDb;
        }

        public float getMaxDb() {
            return maxDb;
        }

        public int getLabel() {
            return label;
        }
    }
}
