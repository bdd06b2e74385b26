package com.evdavan.aio.bean;

/**
 * Posted when the records must be recalculated; says what changed.
 */
public class RecordChangDataCal {
    public boolean sectionUpdate;
    public boolean recordUpdate;
    public boolean dataUpdate;

    public boolean isSectionUpdate() {
        return sectionUpdate;
    }

    public boolean isRecordUpdate() {
        return recordUpdate;
    }

    public boolean isDataUpdate() {
        return dataUpdate;
    }
}
