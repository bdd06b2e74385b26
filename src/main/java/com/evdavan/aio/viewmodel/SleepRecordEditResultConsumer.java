/*
 * Holds no state. Each accepted value is cast to Result and given to
 * SleepRecordEditViewModel.onSaveSuccess. Any other type throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class SleepRecordEditResultConsumer implements io.reactivex.functions.Consumer {

    public SleepRecordEditResultConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        SleepRecordEditViewModel.onSaveSuccess((Result) obj);
    }
}
