package com.evdavan.aio.bean;

/**
 * Posted when a session was removed; carries the session id (0 when not one session).
 */
public class RemoveEvent {
    public long sectionId;

    public RemoveEvent(long sectionId) {
        this.sectionId = sectionId;
    }
}
