/*
 * Casts each value to Throwable and passes it to the static
 * VipRecordDetailsViewModel.onClockInError.
 */
package com.evdavan.aio.viewmodel;

public final class VipRecordDetailsErrorConsumer2 implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object obj) {
        VipRecordDetailsViewModel.onClockInError((Throwable) obj);
    }
}
