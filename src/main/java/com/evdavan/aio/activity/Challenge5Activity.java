/*
 * Shows a sleep challenge's progress. Once the view model delivers a clock-in record, the activity
 * builds a seven-column day grid, fills each day with its clock-in times, marks which neighbouring
 * cells link visually, and updates the progress ring and status banner. Tapping a past day opens a
 * popup that shows the recorded times or, for a missed day, checks a locally stored record and may
 * offer a sync. The clockInRecord field, the adapter and markRowEdges are shared with
 * ClockInSyncObserver, which patches the grid after a successful sync. onRecordLoaded must store
 * clockInRecord before bindCalendar runs, because updateStatusViews reads its day count.
 */
package com.evdavan.aio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.adapter.Challenge5Adapter;
import com.evdavan.aio.bean.ChallengeInformation;
import com.evdavan.aio.bean.ChallengeTimeEntity;
import com.evdavan.aio.bean.ClockInRecord;
import com.evdavan.aio.bean.ClockInRecordEntity;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.vip.ApiHelper;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.viewmodel.ChallengeViewModel;
import com.evdavan.model.SectionDatabase;
import com.evdavan.view.dialog.GeneralTipsDialog;
import com.evdavan.view.widget.CirclePercentView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import util.ActivityMangerUtils;
import util.DateUtils;
import util.FirebaseEvent;
import util.GsonUtils;
import util.ManagerAudioLabelUtils;
import util.SPUtils;
import util.ServiceTimeUtils;
import util.SleepStartUtils;
import util.StatusBarUtils;
import util.android.support.CommonActivity;
import util.android.widget.ToastUtils;
import app.common.DensityUtils;

/**
 * 挑战详情界面
 */
public class Challenge5Activity extends CommonActivity {
    private RecyclerView calendarRecycler;
    /**
     * Built anew on each bindCalendar and null until the first successful load, which
     * ClockInSyncObserver checks before touching it.
     */
    private Challenge5Adapter calendarAdapter;
    private ChallengeViewModel viewModel;
    private CirclePercentView progressView;
    private TextView proText;
    private TextView dateText;
    private NestedScrollView rootScroll;
    private RelativeLayout loadingLayout;
    private LinearLayoutCompat errorLayout;
    /**
     * Latest loaded record; package-private so ClockInSyncObserver can append clock-ins to it and
     * pass it back to updateStatusViews.
     */
    ClockInRecord clockInRecord;
    /**
     * Most recent popup from showRecordPopup, kept so syncClockIn can dismiss it.
     */
    PopupWindow popupWindow;
    /**
     * Registered in onCreate, before the start button can reach startSleep.
     */
    private SleepStartUtils sleepStarter = new SleepStartUtils();

    String versionTag = "v5";

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_challenge5;
    }

    @Override
    protected String getTag() {
        return "ChallengeActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.challeng_title);
        ActivityMangerUtils.getInstance().clean(this.getClass());
        ActivityMangerUtils.getInstance().add(this);
        super.onCreate(savedInstanceState);
        progressView = findViewById(R.id.circle);
        proText = findViewById(R.id.pro_text);
        rootScroll = findViewById(R.id.root);
        dateText = findViewById(R.id.date);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);

        viewModel = new ViewModelProvider(this).get(ChallengeViewModel.class);
        // Each result of the record request lands in onRecordLoaded, which hides the loading view
        // and shows either the content or the error view.
        viewModel.fetchChallengeRecord().observe(this, result -> onRecordLoaded(result));
        // Tapping the error view swaps it for the loading view and requests the record again.
        errorLayout.setOnClickListener(v -> {
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            viewModel.fetchChallengeRecord();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        sleepStarter.register(this);
        String challengeInfo = SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, "");

        // When nothing is stored under ChallengeExplainActivity's key, the rule link gets no
        // listener and no show event is sent.
        if (!TextUtils.isEmpty(challengeInfo)) {
            ChallengeInformation info = GsonUtils.gson.fromJson(challengeInfo, ChallengeInformation.class);
            FirebaseEvent.INSTANCE.sendShowSource(this, "Early14_progress_pgshow", "challenge|v5");
            findViewById(R.id.rule).setOnClickListener(v -> {
                openRuleDetail(v);
            });
            info.getType();
        }
    }

    Challenge5Adapter getCalendarAdapter() {
        return calendarAdapter;
    }

    private void onCalendarItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChallengeTimeEntity data = calendarAdapter.getItem(position);
        // Placeholder and future cells ignore taps; any other day opens its popup anchored to the
        // cell's root view.
        if (data.isFuture() || data.isPlaceholder()) {
            return;
        }
        FirebaseEvent.INSTANCE.sendClickSource(this, "Early14_my_challenge", "chalge_sleep_v5");
        showRecordPopup(view.findViewById(R.id.root), data, position);
    }

    private void bindCalendar(ClockInRecord data) {
        // Builds the grid list in three passes: leading placeholders, one entity per challenge
        // day, then clock-in times matched by date string. Edges are marked afterwards and a fresh
        // adapter is installed.
        updateStatusViews(data);
        ArrayList<ClockInRecord.ClockIn> itemList = data.getClockIns();
        long startTime = data.getStartTime();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(new Date(startTime));
        // Day cells are stamped at 00:01 of each day; seconds and milliseconds keep the start
        // time's values.
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 1);

        startCalendar.setFirstDayOfWeek(Calendar.SATURDAY);
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so firstWeekday - 1 placeholders put the
        // first day in its weekday column. A Wednesday start (4) gets three blanks and lands in
        // the fourth column.
        final int firstWeekday = startCalendar.get(Calendar.DAY_OF_WEEK);
        String str = DateUtils.DATE_FORMAT_YM.format(startCalendar.getTime()) + " - ";
        List<ChallengeTimeEntity> list = new ArrayList<>();
        for (int i = 1; i < firstWeekday; i++) {
            list.add(new ChallengeTimeEntity("", "", 0, true, false, false));
        }

        // lastCalendar trails startCalendar by one day, so each step compares the months of
        // consecutive days.
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
        lastCalendar.add(Calendar.DAY_OF_MONTH, -1);

        // End of today by server time. A day whose 00:01 stamp is later than this is marked
        // future, so today's cell is not future and tomorrow's is.
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTime(new Date(ServiceTimeUtils.getServiceNowTime()));
        curCalendar.set(Calendar.HOUR_OF_DAY, 23);
        curCalendar.set(Calendar.MINUTE, 59);
        curCalendar.set(Calendar.SECOND, 59);

        ChallengeTimeEntity lastEntity = null;
        for (int i = 0; i < data.getDays(); i++) {
            // The month label appears on the first day and on any day whose month differs from the
            // day before. A start on 30 January labels the first cell 1 and the 1 February cell 2.
            String m = i == 0 ? startCalendar.get(Calendar.MONTH) + 1 + "" : "";
            if (lastEntity != null) {//月份变化时显示月份
                if (startCalendar.get(Calendar.MONTH) != lastCalendar.get(Calendar.MONTH)) {
                    m = startCalendar.get(Calendar.MONTH) + 1 + "";
                }
            }
            lastEntity = new ChallengeTimeEntity(startCalendar.get(Calendar.DAY_OF_MONTH) + "", DateUtils.DATE_FORMAT_YDS.format(startCalendar.getTime()), startCalendar.getTimeInMillis(), false, false, curCalendar.getTimeInMillis() < startCalendar.getTimeInMillis());
            lastEntity.setMonth(m);
            list.add(lastEntity);
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
            lastCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // After the loop startCalendar stands one day past the last challenge day, so the end of
        // the range text is that day's year and month.
        str += DateUtils.DATE_FORMAT_YM.format(startCalendar.getTime());
        dateText.setText(str);
        // Each clock-in marks the first cell with an equal date string as completed and not
        // future. Placeholders carry an empty date, and a clock-in that matches no day changes
        // nothing.
        for (ClockInRecord.ClockIn clockIn : itemList) {
            for (ChallengeTimeEntity challengeTimeEntity : list) {
                if (clockIn.getDate().equals(challengeTimeEntity.getDate())) {
                    challengeTimeEntity.setStartTime(DateUtils.DATE_FORMAT_HH_MM.format(new Date(clockIn.getStartTime())));
                    challengeTimeEntity.setEndTime(DateUtils.DATE_FORMAT_HH_MM.format(new Date(clockIn.getEndTime())));
                    challengeTimeEntity.setCompleted(true);
                    challengeTimeEntity.setFuture(false);
                    break;
                }
            }
        }
        // Edges depend on the final completed flags, so this runs after the matching pass.
        markRowEdges(list);

        calendarRecycler = findViewById(R.id.calendar_recycler);
        calendarRecycler.setNestedScrollingEnabled(false);
        // Seven columns match the weekday layout that the placeholders set up.
        calendarRecycler.setLayoutManager(new GridLayoutManager(this, 7));
        // 设置适配器
        calendarAdapter = new Challenge5Adapter(list);
        calendarRecycler.setAdapter(calendarAdapter);
        calendarAdapter.setOnItemClickListener((adapter, view, position) -> {
            onCalendarItemClick(adapter, view, position);
        });
    }

    private void onRecordLoaded(Result result) {
        loadingLayout.setVisibility(View.GONE);
        // Code 200 counts as success. The record is stored before bindCalendar because
        // updateStatusViews reads this field's day count.
        if (result.getCode() == 200) {
            clockInRecord = (ClockInRecord) result.getData();
            bindCalendar((ClockInRecord) result.getData());
            rootScroll.setVisibility(View.VISIBLE);
        } else {
            // Any other code hides the content and shows the error view, whose tap retries.
            rootScroll.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void openRuleDetail(View view) {
        VipNavigator.INSTANCE.openWebPage(this, "https://static.example/five/#/sm/28-days", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void startSleep(View view) {
        sleepStarter.startSleep(this, false);
        FirebaseEvent.INSTANCE.sendClickSource(this, "Early14_my_challenge", "Start sleep");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showFeedbackToast(Integer result) {
        if (result.intValue() == 200) {
            ToastUtils.showText(this, getString(R.string.feedback_successful));
        } else {
            ToastUtils.showText(this, getString(R.string.feedback_failure));
        }
    }

    /**
     * Sends the section as a clock-in report with server start and end times added, and toasts the
     * outcome. It returns null because the dialog's Kotlin callback expects a Unit result. An
     * IOException while building the report is only logged, so no toast follows.
     */
    private Unit syncSection(SectionModel sectionModel) {
        try {
            JsonObject obj = ApiHelper.buildSyncReportJson(this, sectionModel, -1, -1, true);
            obj.addProperty("serviceStart", sectionModel.serviceStartTime);
            obj.addProperty("serviceEnd", sectionModel.serviceEndTime);
            obj.addProperty("reason", "clockIn");
            viewModel.submitClockIn(obj).observe(this, result -> showFeedbackToast(result));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void syncClockIn(ClockInRecordEntity clockRecordEntity, int position, View v) {
        FirebaseEvent.INSTANCE.sendDataSyncSource(this, "Early14_my_challenge", "chalge_sleep_v4");
        // Asks the view model where this record belongs in the grid. ClockInSyncObserver applies
        // the answer, and the popup closes at once without waiting for it.
        viewModel.fetchClockInPosition(clockRecordEntity.getStartTime(), clockRecordEntity.getEndTime(), clockRecordEntity.getSectionId(), position).observe(this, new ClockInSyncObserver(this, clockRecordEntity));
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Rewires the start button, picks the completed, in-progress or failed banner, and redraws the
     * progress text and ring. ClockInSyncObserver runs it again after a sync.
     */
    void updateStatusViews(ClockInRecord data) {
        findViewById(R.id.button_container).setOnClickListener((v) -> {
            startSleep(v);
        });
        TextView finishHint = findViewById(R.id.rule_content);
        ImageView finishIcon = findViewById(R.id.icon);
        if (data.isCompleted()) {
            findViewById(R.id.button_container).setVisibility(View.GONE);
            finishHint.setText(R.string.challenge5_suc);
            finishIcon.setImageResource(R.mipmap.challenge5_suc_icon);
        } else {
            finishHint.setText(R.string.challenge5_pro);
            finishIcon.setImageResource(R.mipmap.challenge5_pro_icon);
            // The deadline is midnight of the start day plus the record's day count: a start on 1
            // March with 28 days ends at 00:00 on 29 March. Past that point with fewer than 28
            // clock-ins, the button is hidden and the failed banner shown; otherwise the
            // in-progress banner stays.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(data.getStartTime());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, clockInRecord.getDays());
            if (ServiceTimeUtils.getServiceNowTime() > calendar.getTimeInMillis()) {
                if (data.getClockIns().size() < 28) {
                    findViewById(R.id.button_container).setVisibility(View.GONE);
                    finishHint.setText(R.string.challenge5_ero);
                    finishIcon.setImageResource(R.mipmap.challenge5_ero_icon);
                }
            }
        }
        ArrayList<ClockInRecord.ClockIn> itemList = data.getClockIns();
        // The count is capped at the target. 30 clock-ins with a target of 28 show 28/28, and 14
        // of 28 show 14/28 with the ring at 50.0. Any count above the target gives 100.
        proText.setText((itemList.size() > data.getTarget() ? data.getTarget() : itemList.size()) + "/" + data.getTarget());
        String progress = (itemList.size() <= data.getTarget() ? 100f * (itemList.size() / (data.getTarget() * 1.0f)) : 100) + "";
        progressView.setProgress(Float.parseFloat(progress));
    }

    private void showClockInErrorDialog(SectionModel sectionModel) {
        // Cancel does nothing; the other button sends the section through syncSection.
        new GeneralTipsDialog(this)
                .setTitleRes(R.string.challenge_clock_in_error_title)
                .setContentRes(R.string.challenge_clock_in_error_content)
                .setCancelButton(R.string.net_error_dialog_later, () -> null)
                .setOkButton(R.string.more_other_contact, () -> syncSection(sectionModel))
                .show();
    }

    /**
     * Fills and places the popup for one day. Completed days show their times. Other days look up
     * the locally stored record for that date, which selects a no-data, too-short, time-changed or
     * sync state, or an error dialog instead of the popup.
     */
    private void showRecordPopup(View view, ChallengeTimeEntity data, int position) {
        try {
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.challenge_record_pop_window_layout, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            TextView timeText = popupView.findViewById(R.id.time);
            TextView status = popupView.findViewById(R.id.status);
            TextView sync = popupView.findViewById(R.id.sync);
            ImageView arrow = popupView.findViewById(R.id.arrow);

            ClockInRecordEntity clockRecordEntity = null;

            if (data.isCompleted()) {
                timeText.setText(data.getStartTime() + "-" + data.getEndTime());
                status.setTextColor(Color.parseColor("#0E9000"));
                status.setText(R.string.challenge_popwind_completed);
            } else {
                // The stored map is keyed by the date in the short pattern and defaults to an
                // empty JSON object, so a day with no entry gets null. Malformed JSON ends in the
                // catch below, and no popup is shown.
                String clockInRecordString = SPUtils.getString("clockInRecord", "{}");
                clockRecordEntity = ((HashMap<String, ClockInRecordEntity>) GsonUtils.gson.fromJson(clockInRecordString, new TypeToken<HashMap<String, ClockInRecordEntity>>() {
                }.getType())).get(util.DateUtils.date2String(new Date(data.getTimeMillis()), DateUtils.DATE_TO_STRING_SHORT_PATTERN));

                status.setTextColor(Color.parseColor("#B70000"));

                if (clockRecordEntity != null) {
                    timeText.setText(DateUtils.DATE_FORMAT_HH_MM.format(new Date(clockRecordEntity.getStartTime()))
                            + "-" + DateUtils.DATE_FORMAT_HH_MM.format(new Date(clockRecordEntity.getEndTime())));
                    // 21600000 ms is six hours; a shorter stay is reported as not enough time
                    // before any other check.
                    if (clockRecordEntity.getEndTime() - clockRecordEntity.getStartTime() < 21600000) {
                        status.setText(R.string.challenge_popwind_time_not_enough);
                    } else if (clockRecordEntity.isTimeChanged()) {
                        status.setText(R.string.challenge_popwind_change_time_enough);
                    } else {
                        SectionModel sectionModel = SectionDatabase.getInstance(this).getSectionById(Long.parseLong(clockRecordEntity.getSectionId()));
                        // A section that fails clockInSleep gets the error dialog in place of the
                        // popup, which is dismissed without ever having been shown.
                        if (!ManagerAudioLabelUtils.clockInSleep(sectionModel)) {
                            showClockInErrorDialog(sectionModel);
                            popupWindow.dismiss();
                            return;
                        } else {
                            sync.setVisibility(View.VISIBLE);
                            // A separate final copy is needed for the lambda, because
                            // clockRecordEntity is assigned more than once and is not effectively
                            // final.
                            ClockInRecordEntity finalClockRecordEntity = clockRecordEntity;
                            sync.setOnClickListener(v -> syncClockIn(finalClockRecordEntity, position, v));
                            status.setText(R.string.challenge_popwind_no);
                        }
                    }
                } else {
                    timeText.setVisibility(View.GONE);
                    status.setText(R.string.challenge_popwind_no_data);
                }
            }


            // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which
            // the placement maths needs.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = popupWindow.getContentView().getMeasuredWidth();
            int h = popupWindow.getContentView().getMeasuredHeight();
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int screenHeight = StatusBarUtils.INSTANCE.getScreenHeight(getContext());
            int screenWidth = StatusBarUtils.INSTANCE.getScreenWidth(getContext());

            int offsetY = screenHeight - location[1];
            int fixOffset = 0;
            // If the popup is taller than the space from the cell's top to the screen bottom, the
            // scroll view scrolls to y = overflow + 100 px.
            if (h > offsetY) {
                fixOffset = h - offsetY;
                rootScroll.scrollTo(0, fixOffset + 100);
            }

            int arrowOffset = 0;
            // (position + 1) % 7 is 1 for the first grid column and 0 for the last; for example,
            // position 7 gives 1 and position 13 gives 0.
            int columns = (position + 1) % 7;
            if (columns == 1) {
                // fixX is how far the centred popup, plus a 10 dp margin, would reach past the
                // left edge. A cell at x 20 with width 100, a popup of 300 and 10 dp as 30 px give
                // 20 + 50 - 150 - 30 = -110, so the arrow gets margin start -110 and the popup
                // shifts 30 px right.
                int fixX = location[0] + view.getWidth() / 2 - w / 2 - DensityUtils.dpToPx(this, 10);
                if (fixX < 0) {
                    //设置margin
                    LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) arrow.getLayoutParams();
                    layoutParams.setMarginStart(fixX);
                    arrowOffset = DensityUtils.dpToPx(this, 10);
                }
                // The x offset -w/2 + cellWidth/2 centres the popup under the cell, and the y
                // offset leaves a 10 px gap.
                popupWindow.showAsDropDown(view, -w / 2 + view.getWidth() / 2 + arrowOffset, 10, Gravity.CENTER);
            } else if (columns == 0) {
                // Mirrors the first-column case against the right screen edge, and shifts the
                // popup left instead.
                int fixX = screenWidth - (w / 2 + location[0] + DensityUtils.dpToPx(this, 10) + view.getWidth() / 2);
                if (fixX < 0) {
                    //设置margin
                    LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) arrow.getLayoutParams();
                    layoutParams.setMarginEnd(fixX);
                    arrowOffset = DensityUtils.dpToPx(this, 10);
                }
                popupWindow.showAsDropDown(view, -w / 2 + view.getWidth() / 2 - arrowOffset, 10, Gravity.CENTER);
            } else {
                popupWindow.showAsDropDown(view, -w / 2 + view.getWidth() / 2, 10, Gravity.CENTER);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记相邻已完成日期之间的连接边
     */
    void markRowEdges(List<ChallengeTimeEntity> dataCal) {
        // Index 0 of edges is the left link and index 1 the right. A cell links to a neighbour in
        // the same completed state, so two missed days link just as two completed ones do. Links
        // toward a future right neighbour or a placeholder left neighbour are skipped. The list
        // needs at least two entries, because the first index reads its right neighbour.
        for (int i = 0; i < dataCal.size(); i++) {
            ChallengeTimeEntity entity = dataCal.get(i);
            int mid = 6 >> 1;
            if (i == 0) {
                // Here lastEntity is the right neighbour at i + 1, and nextEntity below is the
                // left one at i - 1.
                ChallengeTimeEntity lastEntity = dataCal.get(i + 1);
                //0 左连接边 1 右连接边
                if (entity.isCompleted() == lastEntity.isCompleted()) {
                    if (lastEntity.isFuture()) {
                    } else {
                        entity.getEdges()[1] = 1;
                    }
                }
            } else if (dataCal.size() - 1 == i) {
                // The final cell has only a left neighbour and links to it with no placeholder
                // check.
                ChallengeTimeEntity nextEntity = dataCal.get(i - 1);
                if (entity.isCompleted() == nextEntity.isCompleted()) {
                    entity.getEdges()[0] = 1;
                }
            } else {
                ChallengeTimeEntity lastEntity = dataCal.get(i + 1);
                ChallengeTimeEntity nextEntity = dataCal.get(i - 1);
                //0 左连接边 1 右连接边
                if (entity.isCompleted() == lastEntity.isCompleted()) {
                    if (lastEntity.isFuture()) {
                    } else {
                        entity.getEdges()[1] = 1;
                    }
                }
                if (entity.isCompleted() == nextEntity.isCompleted()) {
                    if (nextEntity.isPlaceholder()) {
                    } else {
                        entity.getEdges()[0] = 1;
                    }
                }
            }
            // The column clears run after the neighbour checks and override them: position 6 loses
            // its right link and position 7 its left, so links never wrap between rows.
            int f = (i + 1) % 7;
            //第一列不论最后一列都不需要连接
            if (f == 0) {
                entity.getEdges()[1] = 0;
            }
            if (f == 1) {
                entity.getEdges()[0] = 0;
            }
        }
    }
}
