package com.evdavan.aio.lullaby.model;

/**
 * One unlock of a locked sound by a watched rewarded ad: the sound, its file url and when.
 */
public class RewardedLullabyRecord {
    public long id;
    public int soundId;
    public String url;
    public long rewardedAt;
}
