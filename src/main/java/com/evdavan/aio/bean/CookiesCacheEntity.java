package com.evdavan.aio.bean;

/**
 * A signed cookie for the audio CDN and when it was fetched; it is kept for one hour.
 */
public class CookiesCacheEntity {
    public String cookie;
    public long time;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String value) {
        this.cookie = value;
    }

    public void setTime(long value) {
        this.time = value;
    }

    public static final long LIFETIME = 60 * 60 * 1000L;

    public long getExpireTime() {
        return time + LIFETIME;
    }
}
