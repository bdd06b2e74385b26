package com.evdavan.aio.bean;

import java.util.List;

/**
 * The play statistics of the sounds over a period, sent to the server.
 */
public class SoundEventBean {
    public long timestamp;
    public List<SoundEvent> events;

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public void setEvents(List<SoundEvent> value) {
        this.events = value;
    }

    /** The counters of one sound: clicks, downloads, plays, and play time. */
    public static class SoundEvent {
        public String fileName;
        public long fcp;
        public long fcps;
        public long fcfdown;
        public long fcfplay;
        public long pcdown;
        public long pcplay;
        public long pt;

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFcp(long fcp) {
            this.fcp = fcp;
        }

        public void setFcps(long fcps) {
            this.fcps = fcps;
        }

        public void setFcfdown(long fcfdown) {
            this.fcfdown = fcfdown;
        }

        public void setFcfplay(long fcfplay) {
            this.fcfplay = fcfplay;
        }

        public void setPcdown(long pcdown) {
            this.pcdown = pcdown;
        }

        public void setPcplay(long pcplay) {
            this.pcplay = pcplay;
        }

        public void setPt(long pt) {
            this.pt = pt;
        }
    }
}
