/*
 * Casts each value to Boolean and passes it to the static
 * VipRecordDetailsViewModel.onClockInDaysLoaded.
 */
package com.evdavan.aio.viewmodel;

public final class VipRecordDetailsBooleanConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object obj) {
        VipRecordDetailsViewModel.onClockInDaysLoaded((Boolean) obj);
    }
}
