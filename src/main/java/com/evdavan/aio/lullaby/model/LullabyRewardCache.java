package com.evdavan.aio.lullaby.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewarded unlocks as last read from RewardedLullabyDb, for the lock checks of the lists.
 */
public class LullabyRewardCache {

    public static List<RewardedLullabyRecord> records = new ArrayList<>();
}
