package com.evdavan.control.ad.admob;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One app-open ad shown, by time.
 */
@Entity(tableName = AppOpenAdDb.TABLE_NAME)
public class AppOpenAdBean {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long showedTime;
}
