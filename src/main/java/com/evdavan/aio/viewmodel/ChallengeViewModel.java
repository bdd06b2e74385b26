/*
 * Wraps the challenge clock-in requests for the UI. Each public method sends its request on the IO
 * scheduler through the API client and returns a LiveData field that a callback later posts to.
 * Transport failures become a sentinel (-1 or an empty Result) rather than an error, so observers
 * must check for them. Some successes also update SharedPreferences: a retried clock-in drops that
 * day's cached entry, and a loaded record stores or blanks the challenge summary. Each call
 * overwrites the inherited disposable field, so it holds only the latest subscription.
 */
package com.evdavan.aio.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.evdavan.aio.activity.ChallengeExplainActivity;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.bean.ChallengeInformation;
import com.evdavan.aio.bean.ClockInEntity;
import com.evdavan.aio.bean.ClockInRecord;
import com.evdavan.aio.bean.ClockInRecordEntity;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.network.ApiClient;

import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;

import util.DateUtils;
import util.GsonUtils;
import util.SPUtils;
import util.TimeUtil;

public class ChallengeViewModel extends BaseViewModel {
    /**
     * Each public method returns the same instance of its field on every call, so repeated
     * requests feed a single stream.
     */
    private SingleLiveData<Result<ClockInRecord>> recordResult = new SingleLiveData<>();
    private SingleLiveData<Result<ClockInEntity>> entityResult = new SingleLiveData<>();
    private MutableLiveData<Integer> statusCode = new MutableLiveData<>();
    private SingleLiveData<Integer> positionResult = new SingleLiveData<>();

    /**
     * Retries a clock-in for the window start to end, with start in epoch milliseconds. Code 200
     * posts position back and any other code posts nothing, so observers only hear of a success or
     * of -1 on a transport error.
     */
    public SingleLiveData<Integer> fetchClockInPosition(long start, long end, String chaId, int position) {
        JsonObject postParam = new JsonObject();
        postParam.addProperty("start", start);
        postParam.addProperty("end", end);
        postParam.addProperty("section_id", chaId);
        postParam.addProperty("timezone", TimeUtil.getCurrentTimeZone());
        postParam.addProperty("retry", true);
        disposable = ApiClient.getInstance().getApi().retryClockIn(postParam).subscribeOn(Schedulers.io()).subscribe(r -> {
            if (r.getCode() == 200) {
                // The upload succeeded, so the locally cached clock-in for that day is no longer needed
                String clockInRecord = SPUtils.getString("clockInRecord", "{}");
                // The "{}" default gives an empty map when nothing is cached, so the remove below
                // does nothing.
                HashMap<String, ClockInRecordEntity> map = GsonUtils.gson.fromJson(clockInRecord, new RecordMapType().getType());
                // The cache is keyed by the short date string of start, so one day's entry is
                // removed.
                map.remove(DateUtils.date2String(new Date(start), DateUtils.DATE_TO_STRING_SHORT_PATTERN));
                SPUtils.putString("clockInRecord", GsonUtils.gson.toJson(map));
                positionResult.postValue(position);
            }
        }, e -> {
            positionResult.postValue(-1);
        });
        return positionResult;
    }

    /**
     * Subclassing TypeToken keeps the generic map type at runtime so Gson can build
     * HashMap<String, ClockInRecordEntity>.
     */
    class RecordMapType extends TypeToken<HashMap<String, ClockInRecordEntity>> {
    }

    public SingleLiveData<Result<ClockInRecord>> fetchChallengeRecord() {
        JsonObject getParam = new JsonObject();
        String s = SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, "");
        // activityId is only sent once a challenge summary is stored; before that, or after a 403
        // blanks it, the request has no activityId.
        if (!TextUtils.isEmpty(s)) {
            getParam.addProperty("activityId", GsonUtils.gson.fromJson(s, ChallengeInformation.class).getActivityId());
        }
        disposable = ApiClient.getInstance().getApi().getChallengeRecord(getParam).subscribeOn(Schedulers.io()).subscribe(this::onRecordLoaded, this::onRecordFailed);
        return recordResult;
    }

    /**
     * On 200, saves a summary of the record under the challenge key, which the next
     * fetchChallengeRecord reads back as its activityId.
     */
    private void onRecordLoaded(Result<ClockInRecord> r) throws Exception {
        if (r.getCode() == 200) {
            ChallengeInformation information = new ChallengeInformation();
            information.setName(r.getData().getName());
            information.setActivityId(r.getData().getActivityId());
            information.setStartDate(r.getData().getStartDate());
            information.setChallengeDays(r.getData().getChallengeDays());
            information.setEndDate(r.getData().getEndDate());
            SPUtils.putString(ChallengeExplainActivity.challengeInformationKey, GsonUtils.gson.toJson(information));
            MainActivity.appVisible = true;
        }
        if (r.getCode() == 403) {
            SPUtils.putString(ChallengeExplainActivity.challengeInformationKey, "");
        }
        // Runs for every response code, copying challengeDays into days (the calendar's length)
        // before observers see the result.
        r.getData().days = r.getData().getChallengeDays();
        recordResult.postValue(r);
    }

    private void onRecordFailed(Throwable e) throws Exception {
        Logger.e(e.getMessage());
        // Observers get a Result with nothing set, instead of silence.
        recordResult.postValue(new Result<>());
    }


    public SingleLiveData<Result<ClockInEntity>> fetchChallengeEntity(int chaId) {
        JsonObject getParam = new JsonObject();
        getParam.addProperty("activityId", chaId);
        disposable = ApiClient.getInstance().getApi().getClockInEntity(getParam).subscribeOn(Schedulers.io()).subscribe(this::onEntityLoaded, this::onEntityFailed);
        return entityResult;
    }

    private void onEntityLoaded(Result<ClockInEntity> r) throws Exception {
        // Posts every response unchanged, whatever its code.
        entityResult.postValue(r);
    }

    private void onEntityFailed(Throwable e) throws Exception {
        entityResult.postValue(new Result<>());
    }

    /**
     * The body goes to the server as given, and the response code is what observers receive.
     */
    public MutableLiveData<Integer> submitClockIn(JsonObject body) {
        disposable = ApiClient.getInstance().getApi().submitClockIn(body).subscribeOn(Schedulers.io()).subscribe(this::onStatusLoaded, this::onStatusFailed);
        return statusCode;
    }

    private void onStatusLoaded(Result<?> result) throws Exception {
        statusCode.postValue(result.getCode());
    }

    private void onStatusFailed(Throwable e) throws Exception {
        // -1 marks a transport failure rather than a server reply.
        statusCode.postValue(-1);
    }


}
