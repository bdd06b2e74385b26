/*
 * Carries a clock-in response back to VipRecordDetailsViewModel, casting the value to Result and
 * passing it to invokeOnClockIn.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

import io.reactivex.functions.Consumer;

public final class VipRecordResultConsumer implements ValueConsumer {
    public final VipRecordDetailsViewModel vipRecordViewModel;
    /**
     * Selects which stored day entry handleClockInResult removes or marks, so it must be the
     * session start used when clocking in.
     */
    public final long startTimestamp;

    public VipRecordResultConsumer(VipRecordDetailsViewModel vipRecordViewModel, long startTimestamp) {
        this.vipRecordViewModel = vipRecordViewModel;
        this.startTimestamp = startTimestamp;
    }

    @Override
    public final void accept(Object value) {
        VipRecordDetailsViewModel.invokeOnClockIn(vipRecordViewModel, startTimestamp, (Result) value);
    }
}
