/*
 * Holds only a SleepDiaryAdapter; each invoke casts the input to a raw List and returns
 * SleepDiaryActivity.applyDiaryItems(adapter, list).
 */
package com.evdavan.aio.activity;

import java.util.List;

import functions.ArgFunction;

public final class SleepDiaryListConsumer implements ArgFunction {
    public final SleepDiaryAdapter adapter;

    public SleepDiaryListConsumer(SleepDiaryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object value) {
        return SleepDiaryActivity.applyDiaryItems(adapter, (List) value);
    }
}
