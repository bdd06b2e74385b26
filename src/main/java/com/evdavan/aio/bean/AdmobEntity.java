package com.evdavan.aio.bean;

/**
 * The per-placement ad counters kept in SharedPreferences (how often an ad was shown and when last).
 */
public class AdmobEntity {
    public int count;
    public long time;
}
