package com.evdavan.aio.bean;

/**
 * A song unlocked by watching a rewarded ad: when, and which song (lu_id).
 */
public class RewardedEntity {
    public long id;
    public long time;
    public int luId;

    public long getTime() {
        return time;
    }

    public int getLuId() {
        return luId;
    }
}
