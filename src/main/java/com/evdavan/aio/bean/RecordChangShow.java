package com.evdavan.aio.bean;

/**
 * Posted when the records must be shown again; says what changed.
 */
public class RecordChangShow {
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
