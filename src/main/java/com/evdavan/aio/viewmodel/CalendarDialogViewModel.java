/*
 * Loads sleep-record digests for one day and builds the map of days marked on a calendar view.
 * Both tasks run on the io scheduler and post their results into SingleLiveData fields, which
 * getDigests and loadDateMap return; observers receive the value later, on a background post.
 * Local database data is used first, and the server is queried to fill gaps. Server results are
 * also written locally and announced through EventBus. Each call replaces the inherited
 * disposable.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;

import com.google.gson.JsonObject;
import com.evdavan.aio.App;
import com.evdavan.aio.record.RecordFragment.CalendarEvent;
import com.evdavan.aio.bean.CalendarServiceEntity;
import com.evdavan.aio.bean.Digest;
import com.evdavan.aio.bean.RecordDetailsEntity;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.UpdateEvent;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.aio.sync.SyncHelper;
import com.evdavan.model.SectionDatabase;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

import util.DateUtils;
import util.SettingsUtil;

public class CalendarDialogViewModel extends BaseViewModel {
    private SingleLiveData<Map<String, com.haibin.calendarview.Calendar>> calendarMapData = new SingleLiveData<>();
    private SingleLiveData<List<Digest>> digestData = new SingleLiveData<>();

    public SingleLiveData<List<Digest>> getDigests(Context context, long timeInMillis) {
        this.disposable = Observable.<List<Digest>>create(emitter -> fetchDigests(context, timeInMillis, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::postDigests, this::postDigestError);
        return digestData;
    }

    /**
     * Reads the day's digests from the local database. Only when that list is empty does it ask
     * the server for the same date. Server records are saved locally, an UpdateEvent is posted,
     * and they are converted to Digests and appended. An IOException leaves the empty list in
     * place.
     */
    public static void fetchDigests(Context context, long timeInMillis, ObservableEmitter<List<Digest>> emitter) {
        List<Digest> section = SectionDatabase.getInstance(context).getDigestsOfDay(timeInMillis);
        if (section.isEmpty()) {
            // Try fetch from server
            JsonObject data = new JsonObject();
            data.addProperty("aid", SettingsUtil.getAndroidId(App.application));
            data.addProperty("date", DateUtils.date2String(new Date(timeInMillis), DateUtils.DATE_TO_STRING_SHORT_PATTERN));
            try {
                Response<Result<List<RecordDetailsEntity>>> response = ApiClient
                        .getInstance().getApiService().getRecordDetails(data).execute();
                // Requires both the HTTP status and the code inside the body to be 200. Anything
                // else makes the result null, and observers then receive null.
                if (response.code() == 200 && response.body() != null && response.body().getCode() == 200) {
                    SyncHelper.saveSections(context, response.body().getData());
                    EventBus.getDefault().post(new UpdateEvent());
                    for (RecordDetailsEntity entity : response.body().getData()) {
                        Digest digest = new Digest();
                        digest.appVcode = entity.getAppVcode();
                        digest.section_start_date = entity.getSectionStartDate();
                        digest.section_end_date = entity.getSectionEndDate();
                        digest.section_id = entity.getSectionId();
                        section.add(digest);
                    }
                } else {
                    section = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        emitter.onNext(section);
        emitter.onComplete();
    }

    private void postDigests(List section) throws Exception {
        digestData.postValue(section);
    }

    private void postDigestError(Throwable throwable) throws Exception {
        digestData.postValue(null);
    }

    /**
     * Mutates the caller's list in place. If it is empty, server dates are added first. Local
     * digests with mark -1 are then reduced to their sleep-day start, added unless already
     * present, and sorted.
     */
    private void buildDateMap(List mData, Context context, ObservableEmitter<Map<String, com.haibin.calendarview.Calendar>> e) throws Exception {
        if (mData.isEmpty()) { // Get from service date
            fetchServiceDates(context, mData);
        }
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        List<Digest> lists = SectionDatabase.getInstance(context).getDigestsByMark(-1);
        for (Digest digest : lists) {
            long startTs = sleepDayStart(digest.section_start_date);
            if (!mData.contains(startTs)) {
                mData.add(startTs);
            }
        }
        Collections.sort(mData);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < mData.size(); i++) {
            calendar.setTimeInMillis((Long) mData.get(i));
            // Two equal scheme objects are built per day, one used only for its string form as the
            // map key. Timestamps that fall on the same calendar day therefore collapse into a
            // single entry.
            map.put(createSchemeDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)
                    , 0xFF338EFF, "record").toString(), createSchemeDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)
                    , 0xFF338EFF, "record"));
        }
        e.onNext(map);
        e.onComplete();
    }

    private void postDateMap(Map map) throws Exception {
        calendarMapData.postValue(map);
    }

    /**
     * On any error observers still get a value, an empty map, so the calendar shows no marks
     * rather than stale ones.
     */
    void postEmptyMap(Throwable e) throws Exception {
        calendarMapData.postValue(new HashMap<>());
    }

    public SingleLiveData<Map<String, com.haibin.calendarview.Calendar>> loadDateMap(List<Long> mData, Context context) {
        this.disposable = Observable.<Map<String, com.haibin.calendarview.Calendar>>create(emitter -> buildDateMap(mData, context, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::postDateMap, this::postEmptyMap);
        return calendarMapData;
    }

    /**
     * Unlike fetchDigests, this checks only the HTTP status and a non-null body, not the code
     * inside the body. Parsed dates are appended to mData, and the same list is posted in a
     * CalendarEvent. Every throwable is caught and only printed.
     */
    public void fetchServiceDates(Context context, List<Long> mData) {
        try {
            JsonObject data = new JsonObject();
            data.addProperty("aid", SettingsUtil.getAndroidIdBase64(context));
            Response<Result<List<CalendarServiceEntity>>> response = ApiClient.getInstance().getApiService().getCalendarDates(data).execute();
            if (response.body() != null && response.code() == 200) {
                for (CalendarServiceEntity entity : response.body().getData()) {
                    long stamp = DateUtils.date2TimeStamp(entity.getDate(), DateUtils.DATE_TO_STRING_SHORT_PATTERN);
                    mData.add(stamp);
                }
                EventBus.getDefault().post(new CalendarEvent(mData));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            e.toString();
        }
    }

    /**
     * A start before 07:00 counts toward the previous day, in the device's default time zone.
     * Example: 02:30 on the 5th maps to midnight on the 4th, while 23:00 on the 5th maps to
     * midnight on the 5th.
     */
    private long sleepDayStart(Long startTs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTs);
        if (calendar.get(Calendar.HOUR_OF_DAY) < 7) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Expects a 1-based month; the caller adds 1 to Calendar.MONTH.
     */
    private com.haibin.calendarview.Calendar createSchemeDay(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }
}
