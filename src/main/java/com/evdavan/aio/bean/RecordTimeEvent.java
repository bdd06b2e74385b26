package com.evdavan.aio.bean;

/**
 * Posted when the records must move to another day; carries the time.
 */
public class RecordTimeEvent {
    public long time;

    public RecordTimeEvent(long time) {
        this.time = time;
    }
}
