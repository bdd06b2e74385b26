/*
 * Runs the network and storage work behind a sleep record's detail page and reports outcomes
 * through the LiveData holders that the public methods return. Clock-ins share a local map stored
 * as JSON under the "clockInRecord" preference. Its keys are day strings, and sessions that start
 * before 07:00 are filed under the previous day. Every helper reads the whole map, changes one
 * entry and writes the map back. A long session is saved to the map before its request, and the
 * response then removes or marks that entry, so the day stays stored when the request fails or
 * returns an unhandled code. Requests run on the io scheduler with no observeOn, so results are
 * posted with postValue.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evdavan.aio.activity.ChallengeExplainActivity;
import com.evdavan.aio.bean.ChallengeInformation;
import com.evdavan.aio.bean.ClockInEntity;
import com.evdavan.aio.bean.ClockInRecordEntity;
import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.SectionEntity;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.bean.SleepAudio;
import com.evdavan.aio.bean.SleepVolume;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.model.Mp3DbHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import util.DateUtils;
import util.GsonUtils;
import util.SPUtils;
import util.SettingsUtil;
import util.ShortCutsUtilsKt;
import util.TimeUtil;

public class VipRecordDetailsViewModel extends BaseViewModel {
    /**
     * Receives the server code from submitReport, or -1 when the request fails.
     */
    private MutableLiveData<Integer> clockInResultLiveData = new MutableLiveData<>();

    /**
     * Receives the response code from uploadSection, or -1 when the request fails.
     */
    private MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();

    /**
     * Receives recordClockIn outcomes: the day count on code 200, -5 on codes 400 and 405, and -10
     * on a failed request. Nothing is posted for short sessions or for other codes.
     */
    private SingleLiveData<Integer> clockInLiveData = new SingleLiveData<>();

    /**
     * Audio list cached across loadSleepAudios calls. The database is read only while the list is
     * empty, so a non-empty list is reused whatever id is passed later.
     */
    public List<ManageAudioEntity.AudioEntity> audioEntities = new ArrayList<>();

    /**
     * Receives the organized audio list from loadSleepAudios, or an empty list when there is none.
     */
    private SingleLiveData<ArrayList<SleepAudio>> audiosLiveData = new SingleLiveData<>();

    public MutableLiveData<Integer> submitReport(JsonObject json, String label) {
        // Writes the label into the caller's own JsonObject, so that object still carries "reason"
        // if it is reused.
        json.addProperty("reason", label);
        disposable = ApiClient.getInstance().getApi().reportRecord(json).subscribeOn(Schedulers.io()).subscribe(
                result -> postClockInStatus(result), throwable -> postClockInFailure(throwable));
        return clockInResultLiveData;
    }

    private void postClockInStatus(Result entity) throws Exception {
        clockInResultLiveData.postValue(entity.getCode());
    }

    private void postClockInFailure(Throwable throwable) throws Exception {
        clockInResultLiveData.postValue(-1);
    }

    // 打卡
    public SingleLiveData<Integer> recordClockIn(final long start, final long end, final String id, int objId) {
        // Sessions of 30 minutes or less do nothing and post nothing. For example, exactly 30
        // minutes is 1,800,000 ms, which fails the strict greater-than test.
        if ((end - start) > 30 * 60 * 1000L) {
            // Sessions under 6 hours are only stored locally, with no request. Exactly 6 hours
            // (21,600,000 ms) takes the request branch.
            if ((end - start) < 6 * 3600 * 1000L) {
                String clockRecordString = SPUtils.getString("clockInRecord", "{}");
                // A missing preference defaults to "{}", which parses to an empty map.
                HashMap<String, ClockInRecordEntity> clockInRecordMap = GsonUtils.gson.fromJson(clockRecordString, new TypeToken<HashMap<String, ClockInRecordEntity>>() {
                }.getType());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(start);
                // Before 07:00 the session counts toward the previous night. A start at 02:30 on
                // the 10th is filed under the 9th, the same key as a start at 23:00 on the 9th.
                if (calendar.get(Calendar.HOUR_OF_DAY) < 7) {
                    calendar.add(Calendar.DATE, -1);
                }
                // Looked up by the same adjusted day it is stored under.
                ClockInRecordEntity clockInRecordEntity = clockInRecordMap.get(DateUtils.date2String(new Date(calendar.getTimeInMillis()), DateUtils.DATE_TO_STRING_SHORT_PATTERN));
                if (clockInRecordEntity != null) {
                    // An entry already lasting 6 hours or more is kept, and a shorter one is
                    // replaced by this session, so this path keeps a long session over a short
                    // one.
                    if (clockInRecordEntity.getEnd() - clockInRecordEntity.getStart() < 6 * 3600 * 1000L) {
                        clockInRecordEntity = new ClockInRecordEntity();
                        clockInRecordEntity.setStart(start);
                        clockInRecordEntity.setEnd(end);
                        clockInRecordEntity.setSectionId(id);
                        clockInRecordEntity.setTimezone(TimeUtil.getCurrentTimeZone());
                    }
                } else {
                    clockInRecordEntity = new ClockInRecordEntity();
                    clockInRecordEntity.setStart(start);
                    clockInRecordEntity.setEnd(end);
                    clockInRecordEntity.setSectionId(id);
                    clockInRecordEntity.setTimezone(TimeUtil.getCurrentTimeZone());
                }
                clockInRecordMap.put(DateUtils.date2String(new Date(calendar.getTimeInMillis()), DateUtils.DATE_TO_STRING_SHORT_PATTERN), clockInRecordEntity);
                String json = GsonUtils.gson.toJson(clockInRecordMap);
                SPUtils.putString("clockInRecord", json);
            } else {
                final JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("start", start);
                jsonObject.addProperty("end", end);
                jsonObject.addProperty("section_id", id);
                jsonObject.addProperty("timezone", TimeUtil.getCurrentTimeZone());
                // Falls back to the caller's objId. When a challenge is saved, its stored id below
                // overwrites this value.
                jsonObject.addProperty("activityId", objId);
                jsonObject.addProperty("retry", false);

                String challengeInfo = SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, "");
                if (!TextUtils.isEmpty(challengeInfo)) {
                    jsonObject.addProperty("activityId", GsonUtils.gson.fromJson(challengeInfo, ChallengeInformation.class).getActivityId());
                }

                // The session is saved before sending, so the night is kept locally if the request
                // fails. handleClockInResult later removes or marks it using the same start time.
                saveClockInRecord(start, end, id);
                disposable = ApiClient.getInstance().getApi()
                        .clockIn(jsonObject)
                        .subscribeOn(Schedulers.io())
                        .subscribe(result -> {
                            handleClockInResult(start, result);
                        }, throwable -> {
                            postClockInError(throwable);
                        });
            }
        }
        return clockInLiveData;
    }

    /**
     * Static entry point for VipRecordResultConsumer, because handleClockInResult is private.
     */
    public static void invokeOnClockIn(VipRecordDetailsViewModel model, long startTime, Result result) {
        model.handleClockInResult(startTime, result);
    }

    private void handleClockInResult(long startTime, Result result) {
        // Codes 400 and 405 both post -5 but differ locally: 400 drops the stored day, while 405
        // keeps it and flags it as marked. Any other code posts nothing and leaves the entry as
        // saved.
        if (result.getCode() == 400) {
            removeClockInRecord(startTime);
            clockInLiveData.postValue(-5);
        } else if (result.getCode() == 405) {
            markClockInRecord(startTime);
            clockInLiveData.postValue(-5);
        } else if (result.getCode() == 200) {
            removeClockInRecord(startTime);
            // Only the 200 case casts data, to ClockInEntity, to read the day count.
            clockInLiveData.postValue(((ClockInEntity)result.getData()).getDays());
        }
    }

    private void postClockInError(Throwable throwable) throws Exception {
        // -10 separates a transport failure from the server rejections that post -5. The stored
        // entry is left in place.
        clockInLiveData.postValue(-10);
    }

    public static void onClockInFailure(Throwable throwable) {
    }

    private void saveClockInRecord(long start, long end, String id) {
        String clockRecordString = SPUtils.getString("clockInRecord", "{}");
        HashMap<String, ClockInRecordEntity> clockInRecordMap = GsonUtils.gson.fromJson(clockRecordString, new TypeToken<HashMap<String, ClockInRecordEntity>>() {
        }.getType());
        // Overwrites the entry for the session's day without checking it, unlike the short-session
        // path, which keeps an existing long entry.
        ClockInRecordEntity clockInRecordEntity = new ClockInRecordEntity();
        clockInRecordEntity.setStart(start);
        clockInRecordEntity.setEnd(end);
        clockInRecordEntity.setSectionId(id);
        clockInRecordEntity.setTimezone(TimeUtil.getCurrentTimeZone());
        // Uses the same 07:00 rollover as recordClockIn; the keys must match so that the later
        // mark and remove find this entry.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        if (calendar.get(Calendar.HOUR_OF_DAY) < 7) {
            calendar.add(Calendar.DATE, -1);
        }
        clockInRecordMap.put(DateUtils.date2String(new Date(calendar.getTimeInMillis()), DateUtils.DATE_TO_STRING_SHORT_PATTERN), clockInRecordEntity);
        String json = GsonUtils.gson.toJson(clockInRecordMap);
        SPUtils.putString("clockInRecord", json);
    }

    private void markClockInRecord(long startTime) {
        String clockRecordString = SPUtils.getString("clockInRecord", "{}");
        HashMap<String, ClockInRecordEntity> clockInRecordMap = GsonUtils.gson.fromJson(clockRecordString, new TypeToken<HashMap<String, ClockInRecordEntity>>() {
        }.getType());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        if (calendar.get(Calendar.HOUR_OF_DAY) < 7) {
            calendar.add(Calendar.DATE, -1);
        }
        String key = DateUtils.date2String(new Date(calendar.getTimeInMillis()), DateUtils.DATE_TO_STRING_SHORT_PATTERN);
        ClockInRecordEntity clockInRecordEntity = clockInRecordMap.get(key);
        // Writes back only when the day exists, so a missing entry leaves the preference
        // untouched.
        if (clockInRecordEntity != null) {
            clockInRecordEntity.setMarked(true);
            String json = GsonUtils.gson.toJson(clockInRecordMap);
            SPUtils.putString("clockInRecord", json);
        }
    }

    private void removeClockInRecord(long startTime) {
        String clockRecordString = SPUtils.getString("clockInRecord", "{}");
        HashMap<String, ClockInRecordEntity> clockInRecordMap = GsonUtils.gson.fromJson(clockRecordString, new TypeToken<HashMap<String, ClockInRecordEntity>>() {
        }.getType());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        if (calendar.get(Calendar.HOUR_OF_DAY) < 7) {
            calendar.add(Calendar.DATE, -1);
        }
        // A missing key changes nothing in the map, but the map is still serialized and stored.
        clockInRecordMap.remove(DateUtils.date2String(new Date(calendar.getTimeInMillis()), DateUtils.DATE_TO_STRING_SHORT_PATTERN));
        String json = GsonUtils.gson.toJson(clockInRecordMap);
        SPUtils.putString("clockInRecord", json);
    }

    //打鼾信息上传
    public void uploadSnoringStats(long id, long duration, float max, float avg, int risk) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("section_id", id);
        // Decibel values are truncated toward zero by the int cast; for example, 52.9 becomes 52.
        jsonObject.addProperty("decibel_avg", (int) avg);
        jsonObject.addProperty("decibel_max", (int)max);
        jsonObject.addProperty("duration", duration);
        jsonObject.addProperty("risk", risk);
        disposable = ApiClient.getInstance().getApi()
                .uploadSnoring(jsonObject)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    onSyncSuccess(result);
                }, throwable -> {
                    onSyncFailure(throwable);
                });
    }

    public void uploadAudioFile(String filepath, String fileName, int label, long avg_db, long total_dur, String aid) {
    }

    public static void onSyncSuccess(Result result) {
    }

    public static void onSyncFailure(Throwable throwable) {
    }

    public MutableLiveData<Integer> uploadSection(SectionModel sectionModel, Context context) {
        SectionEntity sectionEntity = new SectionEntity();
        sectionEntity.setAndroidId(SettingsUtil.getAndroidIdBase64(context));
        // The numeric id is sent as a string; for example, 17 becomes "17".
        sectionEntity.setSectionId(sectionModel.section_id + "");
        sectionEntity.setSectionStartDate(sectionModel.sectionStartDate);
        sectionEntity.setSectionEndDate(sectionModel.sectionEndDate);
        // appVcode and durationGoal are narrowed to int by cast.
        sectionEntity.setAppVcode((int) sectionModel.appVcode);
        sectionEntity.setDurationGoal((int) sectionModel.durationGoal);
        sectionEntity.setFallAsleepDuration(sectionModel.fallAsleepDuration);
        sectionEntity.setBaseDb(sectionModel.baseDb);
        sectionEntity.setTotalCount(sectionModel.totalCount);
        sectionEntity.setRemCount(sectionModel.remCount);
        sectionEntity.setLightCount(sectionModel.lightCount);
        sectionEntity.setDeepCount(sectionModel.deepCount);
        sectionEntity.setAwakeCount(sectionModel.awakeCount);
        sectionEntity.setStayUp(sectionModel.stayUp);
        sectionEntity.setRelyBed(sectionModel.relyBed);
        sectionEntity.setVolumeBars(sectionModel.volumeBars);
        disposable = ApiClient.getInstance().getApi().uploadSection(sectionEntity).subscribeOn(Schedulers.io()).subscribe(result -> {
            postStatusResult(result);
        }, throwable -> {
            postStatusFailure(throwable);
        });
        return statusLiveData;
    }

    private void postStatusResult(Result entity) throws Exception {
        statusLiveData.postValue(entity.getCode());
    }

    private void postStatusFailure(Throwable throwable) throws Exception {
        statusLiveData.postValue(-1);
    }

    public SingleLiveData<ArrayList<SleepAudio>> loadSleepAudios(Context context, long id, long time, List<SleepVolume> volumeBars, long startTime) {
        disposable = Observable.create((ObservableOnSubscribe<Boolean>) d -> {
            // Reads the database only when the cached list is empty, and keeps the loaded list for
            // later calls.
            if (audioEntities.isEmpty()) {
                audioEntities = Mp3DbHelper.getInstance(context).getSectionAudios(id, false, time);
            }
            if (audioEntities.isEmpty()) {
                // The LiveData is posted from inside the emitter on the io thread. The emitted
                // Boolean is only a signal, and the empty subscriber ignores it.
                audiosLiveData.postValue(new ArrayList<>());
                d.onNext(false);
                d.onComplete();
            } else {
                // organizeAudio builds the list from this view model, the session start time and
                // the cached entries.
                ArrayList<SleepAudio> sleepAudios  = ShortCutsUtilsKt.organizeAudio(VipRecordDetailsViewModel.this, startTime, audioEntities);
                if (!sleepAudios.isEmpty()) {
                    audiosLiveData.postValue(sleepAudios);
                    d.onNext(true);
                } else {
                    audiosLiveData.postValue(new ArrayList<>());
                    d.onNext(false);
                }
                d.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, throwable -> {});
        return audiosLiveData;
    }

    private void addAudio(ArrayList<SleepAudio> sleepAudios, ManageAudioEntity.AudioEntity audioEntity, List<SleepVolume> volumeBars, long startTime, int type, int index) {
        SleepAudio sleepAudio = new SleepAudio();
        sleepAudio.setTime(DateUtils.DATE_FORMAT_HH_MM.format(audioEntity.createDate));
        sleepAudio.setLongTime(audioEntity.createDate);
        sleepAudio.setMp3Id(audioEntity.mp3Id);
        sleepAudio.setPos((int) ((audioEntity.createDate - startTime) / 60000 / 1));
        sleepAudio.setType(type);
        sleepAudios.add(sleepAudio);
    }
}
