/*
 * Casts each value to Throwable and passes it to the static VipRecordDetailsViewModel.onLoadError.
 */
package com.evdavan.aio.viewmodel;

public final class VipRecordDetailsLoadErrorConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object obj) {
        VipRecordDetailsViewModel.onLoadError((Throwable) obj);
    }
}
