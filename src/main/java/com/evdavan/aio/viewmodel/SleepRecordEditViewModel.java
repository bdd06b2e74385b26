package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.SleepRecordEditEntity;
import com.evdavan.aio.network.ApiClient;

import io.reactivex.schedulers.Schedulers;

public class SleepRecordEditViewModel extends BaseViewModel {

    /**
     * Sends the edited record; the outcome goes to static handlers that do nothing. The
     * subscription is not assigned to disposable.
     */
    public void saveRecord(SleepRecordEditEntity sleepRecordEditBody) {
        ApiClient.getInstance().getApi().editSleepRecord(sleepRecordEditBody)
                .subscribeOn(Schedulers.io())
                .subscribe(new SleepRecordEditResultConsumer(), new SleepRecordEditErrorConsumer());
    }

    public static void onSaveSuccess(Result result) {
    }

    public static void onSaveError(Throwable throwable) {
    }
}
