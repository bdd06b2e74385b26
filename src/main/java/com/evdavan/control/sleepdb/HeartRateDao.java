/*
 * Declares insert (returning a long), delete and fetch-all operations for HeartRateEntity records.
 */
package com.evdavan.control.sleepdb;

import com.evdavan.aio.bean.HeartRateEntity;

import java.util.List;

public interface HeartRateDao {
    long insert(HeartRateEntity itemSleepData);

    void delete(HeartRateEntity itemSleepData);

    List<HeartRateEntity> getAll();
}
