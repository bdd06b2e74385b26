package com.evdavan.aio.viewmodel;

import com.evdavan.aio.App;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.SleepRecordEditEntity;
import com.evdavan.aio.network.ApiClient;

import io.reactivex.schedulers.Schedulers;
import util.android.widget.ToastUtils;

public class SleepRecordEditViewModel extends BaseViewModel {

    /**
     * Sends the edited record; a failed send (an error, or a code other than 200) is told by a
     * toast, as the page has already closed. The subscription is not assigned to disposable.
     */
    public void saveRecord(SleepRecordEditEntity sleepRecordEditBody) {
        ApiClient.getInstance().getApi().editSleepRecord(sleepRecordEditBody)
                .subscribeOn(Schedulers.io())
                .subscribe(new SleepRecordEditResultConsumer(), new SleepRecordEditErrorConsumer());
    }

    public static void onSaveSuccess(Result result) {
        if (result.getCode() != 200) {
            onSaveError(null);
        }
    }

    public static void onSaveError(Throwable throwable) {
        ToastUtils.postText(App.context, App.context.getString(R.string.feedback_failure));
    }
}
