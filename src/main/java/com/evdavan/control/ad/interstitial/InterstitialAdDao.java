package com.evdavan.control.ad.interstitial;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * The interstitials shown per screen, for the daily frequency cap.
 */
@Dao
public interface InterstitialAdDao {
    @Insert
    void insert(InterstitialAdBean bean);

    @Query("SELECT * FROM table_showed_time ORDER BY showedTime")
    List<InterstitialAdBean> getAll();

    @Query("DELETE FROM table_showed_time WHERE tag = :tag AND showedTime < :time")
    void deleteBefore(String tag, long time);

    @Query("SELECT COUNT(*) FROM table_showed_time WHERE tag = :tag AND showedTime BETWEEN :start AND :end")
    long countBetween(String tag, long start, long end);
}
