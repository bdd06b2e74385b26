/*
 * Casts each value to Result and passes it to the static SleepViewModel.onClockInResult; other
 * types throw ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class SleepResultConsumer2 implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object obj) {
        SleepViewModel.onClockInResult((Result) obj);
    }
}
