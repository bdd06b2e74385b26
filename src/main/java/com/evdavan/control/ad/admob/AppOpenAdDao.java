package com.evdavan.control.ad.admob;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

/**
 * The app-open ads shown, for the per-day cap (remote ad_app_open_count_per_day).
 */
@Dao
public interface AppOpenAdDao {
    @Insert
    void insert(AppOpenAdBean bean);

    @Query("DELETE FROM table_showed_time WHERE showedTime < :time")
    void deleteBefore(long time);

    @Query("SELECT COUNT(*) FROM table_showed_time WHERE showedTime BETWEEN :start AND :end")
    long countBetween(long start, long end);
}
