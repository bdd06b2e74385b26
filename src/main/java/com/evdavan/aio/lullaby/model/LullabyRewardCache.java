package com.evdavan.aio.lullaby.model;

import com.evdavan.aio.bean.SoundBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewarded unlocks as last read from RewardedLullabyDb, for the lock checks of the lists.
 */
public class LullabyRewardCache {

    public static List<RewardedLullabyRecord> records = new ArrayList<>();

    /** Whether a watched ad unlocked this sound (its file is among the rewarded ones). */
    public static boolean isRewarded(SoundBean sound) {
        for (RewardedLullabyRecord record : records) {
            if (record.url != null && record.url.equals(sound.getUrl())) {
                return true;
            }
        }
        return false;
    }
}
