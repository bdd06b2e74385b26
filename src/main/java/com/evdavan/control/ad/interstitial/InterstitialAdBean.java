package com.evdavan.control.ad.interstitial;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One interstitial shown: which screen showed it (tag) and when.
 */
@Entity(tableName = InterstitialAdDb.TABLE_NAME)
public class InterstitialAdBean {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String tag;
    public long showedTime;
}
