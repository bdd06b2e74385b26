/*
 * Runs the home screen's background server calls: the daily challenge refresh, the advertising-id
 * upload and the upgrade check. Challenge state is stored in preferences as ChallengeInformation
 * JSON under ChallengeExplainActivity.challengeInformationKey. fetchChallenge reads it to choose
 * the activity, and onClockInResult rewrites or clears it. Results are handled on the io thread
 * with no observeOn. Each request replaces the disposable field, so after requestData it holds
 * only the later subscription.
 */
package com.evdavan.aio.viewmodel;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evdavan.aio.activity.ChallengeExplainActivity;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.bean.ChallengeInformation;
import com.evdavan.aio.bean.ClockInRecord;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.UpgradeEntity;
import com.evdavan.aio.network.ApiClient;

import io.reactivex.schedulers.Schedulers;

import util.Constant;
import util.GsonUtils;
import util.SPUtils;

public class SleepViewModel extends BaseViewModel {

    /**
     * Shared by every fetchUpgrade call and returned to its caller.
     */
    private SingleLiveData<UpgradeEntity> upgradeLiveData = new SingleLiveData<>();

    public static String sleepConfigKey = "sleep_config_new";

    /** SP key: when requestData last ran (ms); SplashActivity runs it at most once a day. */
    public static final String KEY_LAST_REQUEST_TIME = "sleep_last_request_time";

    /**
     * The daily refresh from the server: the challenge the user joined, and the advertising id.
     */
    public void requestData() {
        // The timestamp is written before the requests start, so the day counts as refreshed even
        // if both calls fail.
        SPUtils.putLong(KEY_LAST_REQUEST_TIME, System.currentTimeMillis());
        fetchChallenge();
        uploadGaid();
    }

    public void fetchChallenge() {
        final JsonObject jsonObject = new JsonObject();
        String challengeInfo = SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, "");
        // Without a stored challenge, the request body is an empty JSON object.
        if (!TextUtils.isEmpty(challengeInfo)) {
            jsonObject.addProperty("activityId", GsonUtils.gson.fromJson(challengeInfo, ChallengeInformation.class).getActivityId());
        }
        disposable = ApiClient.getInstance().getApi()
                .fetchClockInRecord(jsonObject)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    onClockInResult(result);
                }, throwable -> {
                    onRecordError(throwable);
                });
    }

    public static void onClockInResult(Result result) {
        // Code 200 copies the returned record into a new ChallengeInformation and stores it,
        // replacing any saved challenge. Codes other than 200 and 403 leave preferences unchanged.
        if (result.getCode() == 200) {
            ChallengeInformation challengeInformation = new ChallengeInformation();
            challengeInformation.setTitle(((ClockInRecord) result.getData()).getTitle());
            challengeInformation.setDescription(((ClockInRecord) result.getData()).getDescription());

            challengeInformation.setCover(((ClockInRecord) result.getData()).getCover());
            challengeInformation.setDays(((ClockInRecord) result.getData()).getDays());
            challengeInformation.setActivityId(((ClockInRecord) result.getData()).getActivityId());
            challengeInformation.setStartTime(((ClockInRecord) result.getData()).getStartTime());
            challengeInformation.setChallengeDays(((ClockInRecord) result.getData()).getChallengeDays());

            SPUtils.putString(ChallengeExplainActivity.challengeInformationKey, GsonUtils.gson.toJson(challengeInformation));
            MainActivity.appVisible = true;

            ((ClockInRecord) result.getData()).setCompletedDays(((ClockInRecord) result.getData()).getDays());
        } else if (result.getCode() == 403) {
            // Storing an empty string makes the next fetchChallenge treat the user as having no
            // joined challenge.
            SPUtils.putString(ChallengeExplainActivity.challengeInformationKey, "");
        }
    }

    public static void onRecordError(Throwable throwable) {
    }

    public void uploadGaid() {
        // Without an advertising id nothing is sent, and the GAID_UPLOAD flag keeps its current
        // value.
        if (TextUtils.isEmpty(Constant.GAID)) {
            return;
        }
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gaid", Constant.GAID);
        disposable = ApiClient.getInstance().getApi()
                .uploadGaid(jsonObject)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    onGaidResult(result);
                }, throwable -> {
                    onGaidError(throwable);
                });
    }

    public static void onGaidError(Throwable throwable) {
    }

    public static void onGaidResult(Result result) {
        if (result.getCode() == 200) {
            // Only a 200 response sets the flag; any other code or a failed request leaves it as
            // it was.
            SPUtils.putBoolean(Constant.GAID_UPLOAD, true);
        }
    }

    //查看是否更新
    public SingleLiveData<UpgradeEntity> fetchUpgrade(long appVCode) {
        disposable = ApiClient.getInstance().getApi()
                .checkUpgrade()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    postUpgrade(result);
                }, throwable -> {
                    onUpgradeError(throwable);
                });
        return upgradeLiveData;
    }

    /**
     * Only code 200 posts a value. Any other code, or a failed request, posts nothing, so the
     * observer does not fire for that call.
     */
    void postUpgrade(Result entity) {
        if (entity.getCode() == 200) {
            upgradeLiveData.postValue((UpgradeEntity) entity.getData());
        }
    }

    public static void onUpgradeError(Throwable throwable) {
    }
}
