/*
 * Holds no state. Passes each value, cast to Result, to SleepViewModel.onClockInResult.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class SleepResultConsumer implements r3.g_2 {

    public SleepResultConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        SleepViewModel.onClockInResult((Result) obj);
    }
}
