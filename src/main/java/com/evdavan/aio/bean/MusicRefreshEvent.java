package com.evdavan.aio.bean;

/**
 * Posted when the music lists must be reloaded; the sign ids tell the last and current check-in.
 */
public class MusicRefreshEvent {
    public String lastSignId;
    public String currentSignId;
}
