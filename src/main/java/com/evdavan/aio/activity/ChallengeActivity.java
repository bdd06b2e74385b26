/*
 * Shows a sleep clock-in challenge as a calendar with a progress ring and a single action button.
 * On create it asks ChallengeViewModel for the clock-in record; when that succeeds the record is
 * stored in clockInRecord and bindCalendar builds a 7-column grid of the challenge days, marking
 * days that have a matching clock-in as completed. Tapping a past day opens a popup built from
 * locally stored clock-in data, and that popup can offer a sync whose result SyncResultObserver
 * writes back into the adapter and progress. The action button either requests the award or starts
 * sleep tracking, depending on whether the record is completed.
 */
package com.evdavan.aio.activity;

import android.content.Intent;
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
import com.evdavan.aio.adapter.ChallengeAdapter;
import com.evdavan.aio.bean.ChallengeInformation;
import com.evdavan.aio.bean.ChallengeTimeEntity;
import com.evdavan.aio.bean.ClockInEntity;
import com.evdavan.aio.bean.ClockInRecord;
import com.evdavan.aio.bean.ClockInRecordEntity;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.vip.ApiHelper;
import com.evdavan.aio.viewmodel.ChallengeViewModel;
import com.evdavan.model.SectionDatabase;
import com.evdavan.view.dialog.GeneralTipsDialog;
import com.evdavan.view.widget.CirclePercentView;

import app.common.DensityUtils;

import io.grpc.stub.Eoi.yAGbkczlKT;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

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

public class ChallengeActivity extends CommonActivity {

    private NestedScrollView rootScroll;
    private ChallengeAdapter adapter;
    private RecyclerView calendarRecycler;
    private CirclePercentView circleProgress;
    private TextView proText;
    private TextView dateText;
    private RelativeLayout loadingLayout;
    private TextView awardButton;
    private LinearLayoutCompat errorLayout;
    /**
     * Registered in onCreate, then used by onClockInClicked to start sleep tracking while the
     * challenge is still incomplete.
     */
    private SleepStartUtils sleepStartUtils = new SleepStartUtils();

    /**
     * Starts as "v4" and is overwritten in onCreate from the stored ChallengeInformation type: 3
     * gives "v3" and 4 gives "v4".
     */
    String challengeVersion = "v4";

    private ChallengeViewModel viewModel;

    /**
     * Lets SyncResultObserver reach the private adapter; it is null until bindCalendar has run
     * once.
     */
    static ChallengeAdapter getAdapter(ChallengeActivity activity) {
        return activity.adapter;
    }

    /**
     * Lets SyncResultObserver reuse the private button and progress refresh after a successful
     * sync.
     */
    static void forwardProgressUpdate(ChallengeActivity activity, ClockInRecord record) {
        activity.updateProgress(record);
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_challenge;
    }

    @Override
    protected String getTag() {
        return "ChallengeActivity";
    }

    /**
     * Set only by onRecordResult on a 200 response. onClockInClicked reads its type,
     * updateProgress reads its day count, and SyncResultObserver appends to its clock-ins.
     */
    ClockInRecord clockInRecord;

/**
 * Picks the rule text for types 1, 3 and 4; any other type keeps the layout's default text.
 */
private void bindCalendar(ClockInRecord clockInRecord) {
    if (clockInRecord.getType() == 1) {
            ((TextView)findViewById(R.id.rule_content)).setText(R.string.challenge_explain_title);
        }
        if (clockInRecord.getType() == 3) {
            ((TextView)findViewById(R.id.rule_content)).setText(R.string.challenge3_explain_title);
        }
        if (clockInRecord.getType() == 4) {
            ((TextView)findViewById(R.id.rule_content)).setText(R.string.challenge4_explain_title);
        }

        updateProgress(clockInRecord);

            // The lambda captures this record, so a later rebind replaces the listener with one
            // bound to the new record.
            awardButton.setOnClickListener(v -> onClockInClicked(clockInRecord, v));
        ArrayList<ClockInRecord.ClockIn> clockInList = clockInRecord.getClockIns();
        long startTime = clockInRecord.getStartTime();

        // Grid days begin at 00:01 local time on the start date; seconds and milliseconds keep the
        // start time's values.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(startTime));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 1);

        // This does not change what get(DAY_OF_WEEK) returns (Sunday 1 through Saturday 7), so the
        // grid's columns still run from Sunday to Saturday.
        calendar.setFirstDayOfWeek(Calendar.SATURDAY);
        StringBuilder date = new StringBuilder();
        date.append(DateUtils.DATE_FORMAT_YM.format(calendar.getTime())).append(" - ");

        // Leading empty cells so the first day lands in its weekday column
        int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
        List<ChallengeTimeEntity> challengeList = new ArrayList<>();
        // For example, a start on a Wednesday (DAY_OF_WEEK 4) adds three blank cells before the
        // first day.
        for (int i = 1; i < firstDay; i++) {
            ChallengeTimeEntity challengeTimeEntity = new ChallengeTimeEntity("", "", 0, true, false, false);
            challengeList.add(challengeTimeEntity);
        }

        // Stays one day behind calendar, so comparing the two months tells when the current day
        // opens a new month.
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(calendar.getTimeInMillis());
        dayCalendar.add(Calendar.DAY_OF_MONTH, -1);

        // End of today in server time; any day cell after this instant is flagged as future.
        Calendar dayCalendar2 = Calendar.getInstance();
        dayCalendar2.setTime(new Date(ServiceTimeUtils.getServiceNowTime()));
        dayCalendar2.set(Calendar.HOUR_OF_DAY, 23);
        dayCalendar2.set(Calendar.MINUTE, 59);
        dayCalendar2.set(Calendar.SECOND, 59);
        ChallengeTimeEntity temp = null;
        for (int i = 0; i < clockInRecord.getDays(); i++) {
            // The month label is set only on the first cell and on the first cell of each new
            // month; every other cell gets an empty label.
            String strLastDay = "";
            if (i == 0) {
                strLastDay = strLastDay + (calendar.get(Calendar.MONTH) + 1);
            }
            if (temp != null) {
                // A new month starts: insert an empty row and label it with the month
                if (calendar.get(Calendar.MONTH) != dayCalendar.get(Calendar.MONTH)) {
                    // Seven blanks form one full row, so later days keep their weekday columns.
                    for (int j = 0; j < 7; j++) {
                        ChallengeTimeEntity challengeTimeEntity = new ChallengeTimeEntity("", "", 0, true, false, false);
                        challengeList.add(challengeTimeEntity);
                    }
                    strLastDay = strLastDay + (calendar.get(Calendar.MONTH) + 1);
                }
            }

            // The arguments are the day-of-month label, the formatted date used for matching
            // clock-ins, the millis, not empty, not completed, and whether the day is after today.
            ChallengeTimeEntity challengeTimeEntity = new ChallengeTimeEntity(""+calendar.get(Calendar.DAY_OF_MONTH), DateUtils.DATE_FORMAT_YDS.format(calendar.getTime()), calendar.getTimeInMillis(), false, false, dayCalendar2.getTimeInMillis() < calendar.getTimeInMillis());
            challengeTimeEntity.setMonth(strLastDay);

            temp = challengeTimeEntity;

            challengeList.add(challengeTimeEntity);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // After the loop, calendar sits one day past the last challenge day, and the end month of
        // the range label is taken from that day.
        date.append(DateUtils.DATE_FORMAT_YM.format(calendar.getTime()));
        dateText.setText(date.toString());

        // Matching uses equality of the formatted date strings. Each clock-in marks at most the
        // first matching cell, and a clock-in with no matching date is ignored.
        for (ClockInRecord.ClockIn clockIn : clockInList) {
            for (ChallengeTimeEntity challengeTimeEntity : challengeList) {
                if (clockIn.getDate().equals(challengeTimeEntity.getDate())) {
                    challengeTimeEntity.setStartTime(DateUtils.DATE_FORMAT_HH_MM.format(new Date(clockIn.getStartTime())));
                    challengeTimeEntity.setEndTime(DateUtils.DATE_FORMAT_HH_MM.format(new Date(clockIn.getEndTime())));
                    challengeTimeEntity.setCompleted(true);
                    challengeTimeEntity.setFuture(false);
                    break;
                }

            }
        }

        calendarRecycler = findViewById(R.id.calendar_recycler);
        // The grid does not scroll on its own, so the NestedScrollView scrolls it along with the
        // rest of the page.
        calendarRecycler.setNestedScrollingEnabled(false);
        calendarRecycler.setLayoutManager(new GridLayoutManager(this, 7));
        adapter = new ChallengeAdapter(challengeList);
        calendarRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }
    /**
     * Holds the most recently shown record popup so that syncClockIn can dismiss it.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.challeng_title);

        super.onCreate(savedInstanceState);

        circleProgress = findViewById(R.id.circle);
        proText = findViewById(R.id.pro_text);
        awardButton = findViewById(R.id.award);
        rootScroll = findViewById(R.id.root);
        dateText = findViewById(R.id.date);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);

        viewModel = new ViewModelProvider(this).get(ChallengeViewModel.class);
        // Only this observation is registered; every later record result arrives in
        // onRecordResult.
        viewModel.fetchChallengeRecord().observe(this, this::onRecordResult);

        errorLayout.setOnClickListener(this::onRetryClick);

        sleepStartUtils.register(this);

        // The challenge info is JSON stored under ChallengeExplainActivity's key. If it is empty,
        // the rule view gets no click listener.
        String data = SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, "");
        if (!TextUtils.isEmpty(data)) {
            ChallengeInformation challengeInformation = GsonUtils.gson.fromJson(data, ChallengeInformation.class);
            if (challengeInformation.getType() == 3) {
                challengeVersion = "v3";
            }
            if (challengeInformation.getType() == 4) {
                challengeVersion = "v4";
            }
            FirebaseEvent.INSTANCE.sendShowSource(this, "Early14_my_challenge", "chalge_sleep_v4");

            findViewById(R.id.rule).setOnClickListener(v -> onRuleClick(challengeInformation, v));
            challengeInformation.getDescription();
        }

    }

    /**
     * A result counts as success only with code 200 and data status 1. Success disables the button
     * so the award cannot be requested again.
     */
    private void onAwardResult(Result<ClockInEntity> clockInEntityResult) {
        if (clockInEntityResult.getCode() == 200) {
            if (clockInEntityResult.getData().getStatus() == 1) {
                ToastUtils.showText(this, getString(R.string.award_success));
                awardButton.setText(R.string.award_btn_apply);
                awardButton.setEnabled(false);
            } else {
                ToastUtils.showText(this, getString(R.string.award_error));
            }
        } else {
            ToastUtils.showText(this, getString(R.string.award_error));
        }
    }

    private void onClockInClicked(ClockInRecord clockInRecord, View view) {
        // A completed record requests the award for the stored record's type; otherwise the tap
        // starts sleep tracking.
        if (clockInRecord.isCompleted()) {
            FirebaseEvent.INSTANCE.sendOpSuccessSource(this, "Early14_my_challenge", "chalge_sleep_v4");
            viewModel.fetchChallengeEntity(this.clockInRecord.getType()).observe(this, this::onAwardResult);
        } else {
            FirebaseEvent.INSTANCE.sendClickSource(getActivity(), "Early14_my_challenge", "chalge_sleep_v4");
            sleepStartUtils.startSleep(this, false);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Padding cells, month-gap cells and future days open no popup.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChallengeTimeEntity challengeTimeEntity = this.adapter.getItem(position);
        if (challengeTimeEntity.isEmpty() || challengeTimeEntity.isFuture()) {
            return;
        }
        FirebaseEvent.INSTANCE.sendClickInfo(this, "Early14_my_challenge", "chalge_sleep_v4");
        showRecordPopup(view.findViewById(R.id.status), challengeTimeEntity, position);
    }

    /**
     * The loading view is hidden in both cases; the scroll content appears only after a 200
     * response has been bound.
     */
    private void onRecordResult(Result<ClockInRecord> result) {
        loadingLayout.setVisibility(View.GONE);
        if (result.getCode() == 200) {
            this.clockInRecord = result.getData();
            bindCalendar(result.getData());
            rootScroll.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onRetryClick(View view) {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        viewModel.fetchChallengeRecord();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Type 3 opens the 90 explain screen, type 4 opens the 60 one, and any other type opens the
     * general explain screen.
     */
    private void onRuleClick(ChallengeInformation challengeInformation, View view2) {
        Intent intent = null;
        if (challengeInformation.getType() == 3) {
            intent = new Intent(getActivity(), ChallengeExplain90Activity.class);
        } else if (challengeInformation.getType() == 4) {
            intent = new Intent(getActivity(), ChallengeExplain60Activity.class);
        } else {
            intent = new Intent(getActivity(), ChallengeExplainActivity.class);
        }
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view2);
    }

    private void onFeedbackResult(Integer integer) {
        // The result is unboxed for the comparison, and any code other than 200 shows the failure
        // toast.
        if (integer == 200) {
            ToastUtils.showText(this, getString(R.string.feedback_successful));
        } else {
            ToastUtils.showText(this, getString(R.string.feedback_failure));
        }
    }

/**
 * Returns Unit so it can serve as the Kotlin dialog button callback; it always returns null. The
 * report JSON gets the section's service start and end plus a "clockIn" reason, and an IOException
 * while building it only prints a stack trace.
 */
private Unit requestClockIn(SectionModel sectionModel) {
    // 签到申请
    try {
        JsonObject param = ApiHelper.buildSyncReportJson(ChallengeActivity.this, sectionModel, -1, -1, true);
        param.addProperty("serviceStart", sectionModel.serviceStartTime);
        param.addProperty("serviceEnd", sectionModel.serviceEndTime);
        param.addProperty("reason", "clockIn");
        viewModel.submitClockIn(param).observe(this, this::onFeedbackResult);
    } catch (IOException e) {
        e.printStackTrace();
    }
    return null;
}

private void syncClockIn(ClockInRecordEntity clockInRecordEntity, int position, View view) {
    FirebaseEvent.INSTANCE.sendDataSyncSource(this, "Early14_my_challenge", "chalge_sleep_v4");
    // The day cell's position is passed along so that SyncResultObserver can update that cell when
    // the sync succeeds.
    viewModel.fetchClockInPosition(clockInRecordEntity.getStartTime(), clockInRecordEntity.getEndTime(), clockInRecordEntity.getSectionId(), position).observe(this, new SyncResultObserver(this, clockInRecordEntity));
    if (popupWindow != null && popupWindow.isShowing()) {
        popupWindow.dismiss();
    }

    SensorsDataAutoTrackHelper.trackViewOnClick(view);
}

private void updateProgress(ClockInRecord record) {
        // A completed record shows the award label. Once the award has been granted the button is
        // disabled and shows either the applied or the completed text.
        if (record.isCompleted()) {
            awardButton.setText(R.string.award_btn);
            if (record.isAwarded()) {
                awardButton.setEnabled(false);
                if (record.isApplied()) {
                    awardButton.setText(R.string.award_btn_apply);
                } else {
                    awardButton.setText(R.string.award_btn_complete);
                }
            }
        } else {
            awardButton.setText(R.string.guide_vip_button);
            // The deadline is midnight of the start date plus the number of days; for example, a
            // 14-day challenge starting March 1 ends at March 15 00:00. The day count is taken
            // from the clockInRecord field, not from the argument.
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(record.getStartTime());
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.MILLISECOND, 0);
            endCalendar.add(Calendar.DAY_OF_MONTH, clockInRecord.getDays());

            if (ServiceTimeUtils.getServiceNowTime() > endCalendar.getTimeInMillis()) {
                awardButton.setEnabled(false);
                awardButton.setText(R.string.award_btn_error);
            }
        }

        ArrayList<ClockInRecord.ClockIn> clockInList = record.getClockIns();
        // Both the counter and the ring cap at the target. With target 14, seven clock-ins give
        // "7/14" and 50, while twenty clock-ins give "14/14" and 100.
        proText.setText((clockInList.size() > record.getTarget() ? record.getTarget() : clockInList.size()) + "/" + record.getTarget());
        circleProgress.setProgress(clockInList.size() > record.getTarget() ? 100 : (100f * (clockInList.size() / (1f * record.getTarget()))));
    }

    private void showClockInErrorDialog(SectionModel sectionModel) {
        // The cancel button does nothing; the OK button submits the clock-in request for this
        // section.
        new GeneralTipsDialog(this)
                .setTitleRes(R.string.challenge_clock_in_error_title)
                .setContentRes(R.string.challenge_clock_in_error_content)
                .setCancelButton(R.string.net_error_dialog_later, () -> null)
                .setOkButton(R.string.more_other_contact, () -> requestClockIn(sectionModel))
                .show();
    }

    /**
     * The popup is anchored under the tapped cell's status view. A completed day shows its times
     * in green; any other day shows red status text from the locally stored record.
     */
    private void showRecordPopup(View view, ChallengeTimeEntity temp, int pos) {
        try {
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.challenge_record_pop_window_layout, null);
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            TextView time = rootView.findViewById(R.id.time);
            TextView status = rootView.findViewById(R.id.status);
            TextView sync = rootView.findViewById(R.id.sync);
            ImageView arrowImageView = rootView.findViewById(R.id.arrow);

            if (temp.isCompleted()) {
                time.setText(temp.getStartTime() + "-" + temp.getEndTime());
                status.setTextColor(Color.parseColor("#0E9000"));
                status.setText(R.string.challenge_popwind_completed);
            } else {
                // The stored map is keyed by short date strings, and the "{}" default gives an
                // empty map, so an unsynced day falls through to the no-data text.
                String clockInString = SPUtils.getString(yAGbkczlKT.cuUr, "{}");
                HashMap<String, ClockInRecordEntity> hashMap = GsonUtils.gson.fromJson(clockInString, new TypeToken<HashMap<String, ClockInRecordEntity>>() {
                }.getType());
                String key = DateUtils.date2String(new Date(temp.getTimeMillis()), DateUtils.DATE_TO_STRING_SHORT_PATTERN);
                ClockInRecordEntity clockInRecordEntity = hashMap.get(key);

                status.setTextColor(Color.parseColor("#B70000"));
                if (clockInRecordEntity != null) {
                    time.setText(DateUtils.DATE_FORMAT_HH_MM.format(new Date(clockInRecordEntity.getStartTime())) + "-" + DateUtils.DATE_FORMAT_HH_MM.format(new Date(clockInRecordEntity.getEndTime())));
                    // Sleep shorter than 6 hours does not count
                    if (clockInRecordEntity.getEndTime() - clockInRecordEntity.getStartTime() < 6 * 3_600_000) {
                        status.setText(R.string.challenge_popwind_time_not_enough);
                    } else if (clockInRecordEntity.isTimeChanged()) {
                        status.setText(R.string.challenge_popwind_change_time_enough);
                    } else {
                        // The section id is stored as a string and parsed to a long. When
                        // ManagerAudioLabelUtils.clockInSleep rejects the section, the error
                        // dialog replaces the popup and nothing is anchored.
                        SectionModel sectionModel = SectionDatabase.getInstance(this).getSectionById(Long.parseLong(clockInRecordEntity.getSectionId()));
                        if (!ManagerAudioLabelUtils.clockInSleep(sectionModel)) {
                            showClockInErrorDialog(sectionModel);
                            popupWindow.dismiss();
                            return;
                        }
                        // The sync button appears only for a record of at least 6 hours whose time
                        // was not changed and whose section passes the check.
                        sync.setVisibility(View.VISIBLE);
                        sync.setOnClickListener(v -> syncClockIn(clockInRecordEntity, pos, v));

                        status.setText(R.string.challenge_popwind_no);
                    }

                } else {
                    time.setVisibility(View.GONE);
                    status.setText(R.string.challenge_popwind_no_data);
                }
            }


            // Measuring with 0 (unspecified) specs gives the content's natural size before it is
            // shown.
            popupWindow.getContentView().measure(0, 0);
            int width = popupWindow.getContentView().getMeasuredWidth();
            int height = popupWindow.getContentView().getMeasuredHeight();

            int[] location = new int[2];
            view.getLocationInWindow(location);

            int screenHeight = StatusBarUtils.INSTANCE.getScreenHeight(getContext());
            int screenWidth = StatusBarUtils.INSTANCE.getScreenWidth(getContext());

            // This is the space between the cell's top edge and the screen bottom. When the popup
            // is taller, the page scrolls by the overflow plus 100 px.
            int popHeight = screenHeight - location[1];

            if (height > popHeight) {
                rootScroll.scrollTo(0, height - popHeight + 100);
            }

            // Cells in the first and last column shift the popup inwards and move the arrow to keep it on the cell
            if (pos % 7 == 0) {
                // The arrow's end margin moves it from the popup's center toward the left-edge
                // cell.
                int horizontalBiasForce = width / 2 - location[0] + 20 - DensityUtils.dpToPx(this, 4.0F);
                LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) arrowImageView.getLayoutParams();
                layoutParams.setMarginEnd(horizontalBiasForce);
                popupWindow.showAsDropDown(view, -location[0] + 20, 10, Gravity.CENTER);
            } else if ((pos + 1) % 7 == 0) {
                // This mirrors the first-column case using the distance from the cell to the right
                // screen edge.
                int horizontalBiasForce = width / 2 - (screenWidth - location[0]) + 20 + DensityUtils.dpToPx(this, 4.0F);
                LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) arrowImageView.getLayoutParams();
                layoutParams.setMarginStart(horizontalBiasForce);
                popupWindow.showAsDropDown(view, -width / 2 - (width / 2 - (screenWidth - location[0])) - 20, 10, Gravity.CENTER);
            } else {
                // Middle columns centre the popup on the cell with a 4 dp correction.
                popupWindow.showAsDropDown(view, -width / 2 + DensityUtils.dpToPx(this, 4.0F), 10, Gravity.CENTER);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
