/*
 * Asks the API for the VIP trial status, keyed by the device's Android ID, and publishes the
 * answer through one LiveData. The request runs on the io scheduler, so the results are delivered
 * with postValue. A network error or a non-200 code posts false, and each call replaces the stored
 * disposable.
 */
package com.evdavan.aio.viewmodel;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.JsonObject;
import com.evdavan.aio.App;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.network.ApiClient;

import util.SettingsUtil;

public class GuideVipViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> vipLiveData = new MutableLiveData<>();

    private void onError(Throwable throwable) throws Exception {
        vipLiveData.postValue(false);
    }

    private void onResult(Result result) throws Exception {
        if (result.getCode() == 200) {
            JsonObject o = (JsonObject) result.getData();
            // Assumes data is a JsonObject holding this key; if reading it throws, RxJava routes
            // the exception to onError, which posts false.
            boolean vip = o.get("year_trial_210910").getAsBoolean();
            vipLiveData.postValue(vip);
        } else {
            vipLiveData.postValue(false);
        }
    }

    public MutableLiveData<Boolean> requestVipTrial() {
        JsonObject params = new JsonObject();
        params.addProperty("aid", SettingsUtil.getAndroidId(App.context));
        disposable =
                ApiClient.getInstance().getApi().getVipStatus(params)
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::onResult, this::onError);
        return vipLiveData;
    }
}
