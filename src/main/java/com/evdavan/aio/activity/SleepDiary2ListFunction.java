/*
 * One-argument callback holding only a SleepDiary2Adapter; it casts its argument to List and
 * returns SleepDiary2Activity.updateAdapterData for that adapter and list.
 */
package com.evdavan.aio.activity;

import java.util.List;

import callback.ArgFunction;

public final class SleepDiary2ListFunction implements ArgFunction {
    public final SleepDiary2Adapter adapter;

    public SleepDiary2ListFunction(SleepDiary2Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object value) {
        return SleepDiary2Activity.updateAdapterData(adapter, (List) value);
    }
}
