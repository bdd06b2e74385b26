/*
 * Holds no state. Each accepted value is cast to Throwable and given to
 * SleepRecordEditViewModel.onSaveError.
 */
package com.evdavan.aio.viewmodel;

public final class SleepRecordEditErrorConsumer implements io.reactivex.functions.Consumer {

    public SleepRecordEditErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        SleepRecordEditViewModel.onSaveError((Throwable) obj);
    }
}
