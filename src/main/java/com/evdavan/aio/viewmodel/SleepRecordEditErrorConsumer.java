package com.evdavan.aio.viewmodel;

public final class SleepRecordEditErrorConsumer implements r3.g_2 {

    public SleepRecordEditErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // This is the stateless error side of SleepRecordEditResultConsumer. The argument must be
        // a Throwable.
        SleepRecordEditViewModel.onSaveError((Throwable) obj);
    }
}
