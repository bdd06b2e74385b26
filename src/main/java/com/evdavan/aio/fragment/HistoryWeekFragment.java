/*
 * Shows a week of sleep history as seven charts plus four averages. reloadData shows a loading
 * view and runs loadDigests on a TaskRunner task. That task fills the digest list from the
 * database for VIP users, or from a bundled JSON sample otherwise, and computeDigestStats turns it
 * into chart entries, axis bounds and averages held in fields. An MSG_UPDATE_UI message then makes
 * the handler run refreshViews, which builds every chart from those fields, so initData must reset
 * them before each fill.
 */
package com.evdavan.aio.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.HistoryDigest;
import com.evdavan.aio.vip.VipActivity;
import com.evdavan.model.SectionDatabase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.ChartUtils;
import util.ChartMath;
import util.DateUtils;
import util.DurationFormatter;
import util.android.support.v4.app.CommonFragment;
import util.android.view.ClickHelper;
import android.util.Log;
import util.FirebaseEvent;
import util.task.TaskRunner;

/**
 * All chart state lives in instance fields rather than being passed along, so one fill must run
 * loadDigests (or loadFakeData), then computeDigestStats, then the setup*Chart methods, in that
 * order.
 */
public class HistoryWeekFragment extends CommonFragment {

    private static final String TAG = "HistoryWeekFragment";

    /**
     * Handler message codes: the first shows the loading overlay, the second hides it, posts the
     * page state and redraws every view.
     */
    private static final int MSG_SHOW_LOADING = 0;
    private static final int MSG_UPDATE_UI = 1;

    /**
     * Label limit for the computed y axes: when a two-unit step would need more labels than this,
     * the axis switches to a three-unit step, e.g. a 27-hour range gives 10 labels instead of 15.
     */
    private static final int MAX_AXIS_LABELS = 14;

    private View loadingView, notesContainer;
    private TextView scoreAverageView, durationAverageView, sleepTimeAverageView, wakeUpAverageView;

    private BarChart durationChart, regularityChart, goalChart;
    private LineChart sleepTimeChart, wakeUpChart, debtChart;
    private BarChart notesChart;
    private String[] weekNames;

    private double averageScore, averageDuration, averageSleepTime, averageWakeUpTime;
    private List<HistoryDigest> digests;
    private List<String> xLabels, regularityLabels, sleepTimeLabels, wakeUpLabels;
    private List<BarEntry> durationEntries, regularityEntries, goalEntries, notesEntries;
    private List<Entry> sleepTimeEntries, wakeUpEntries, debtEntries;

    /**
     * Static, so shared by every instance and posted to HistoryFragment on each UI update.
     * isNoData marks a fallback caused by too little history; isShowingFakeData marks any fallback
     * to the sample, including the non-VIP case where isNoData stays false.
     */
    public static boolean isNoData = false, isShowingFakeData = false;
    /**
     * Cleared when all five note totals are zero, which hides the whole notes chart container.
     */
    private boolean hasNotes = true;

    private Calendar calendar;
    /**
     * Signed hours around midnight: hours before midnight are stored as negatives, e.g. a 22:00
     * start is -2 and a 07:00 end is 7.
     */
    private int minStartHour, maxEndHour; // for regularity y-axis range
    private int minSleepTimeHour, maxSleepTimeHour; // for bedtime y-axis range
    private int minWakeUpHour, maxWakeUpHour; // for uptime y-axis range
    /**
     * Hours of actual duration minus goal duration, e.g. 7h slept against an 8h goal gives -1.
     */
    private float minGoalDiff, maxGoalDiff; // for debt y-axis range
    private float maxDurationHours; // for duration y-axis range
    /**
     * Largest note total seen, used as the top of the notes y axis.
     */
    private long maxNoteCount; // for note count y-axis range

    /**
     * Icon order must match the x slots 0 to 4 of notesEntries: bathroom, drink, sex, dream, baby.
     */
    private List<Drawable> noteIcons;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    loadingView.setVisibility(View.VISIBLE);
                    break;

                case MSG_UPDATE_UI:
                    // Sent before the views are rebuilt, carrying the flags loadDigests has just
                    // set.
                    EventBus.getDefault().post(new HistoryFragment.PageState(isNoData, isShowingFakeData));
                    loadingView.setVisibility(View.GONE);
                    refreshViews();
                    break;

                default:
                    break;
            }
        }
    };

    private final ClickHelper.ClickAction<View> noopClickListener = v -> {
    };

    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            String tag = VipActivity.TAG;
            String message = "onSharedPreferenceChanged, key = " + key;
            // A change of the VIP flag reloads, so the page switches between sample and real data
            // without being recreated.
            if ("key_int_is_vip".equals(key)) {
                reloadData();
            }
        }
    };

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.fragment_history_week;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both registrations are undone in onDestroyView, so each createView must be paired with a
        // view destruction.
        EventBus.getDefault().register(this);
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(prefListener);
        weekNames = getContext().getResources().getStringArray(R.array.week_string_array);
        noteIcons = new ArrayList<>();

        // Added in the same order as the note totals are placed on the x axis in
        // computeDigestStats.
        noteIcons.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_bathroom));
        noteIcons.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_drink));
        noteIcons.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_sex));
        noteIcons.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_dream));
        noteIcons.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_baby));

        bindViews();

        // First fill; the charts stay empty until the task's MSG_UPDATE_UI is handled.
        reloadData();

    }

    @Override
    public void onUserFirstVisible() {
        super.onUserFirstVisible();
    }

    @Override
    public void onUserVisible(boolean isVisibleToUser) {
        super.onUserVisible(isVisibleToUser);

        // Analytics are sent only after the parent history page has been shown, with an extra
        // event for VIP users.
        if (isVisibleToUser && HistoryFragment.hasBeenVisible) {
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Trend_inside_week_Show");
            if(VipActivity.isVip(getContext())) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Trend_Pro_inside_week_Show");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops queued loading and update messages so refreshViews does not run for this view once
        // it is gone.
        handler.removeCallbacksAndMessages(null);

        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(prefListener);
    }

    @Subscribe
    public void onEventMainThread(HistoryFragment.RefreshEvent e) {
        reloadData();
    }

    private void bindViews() {
        loadingView = findViewById(R.id.loading);
        notesContainer = findViewById(R.id.chart_notes_container);
        loadingView.setBackgroundResource(R.color.activity_bg);
        scoreAverageView = findViewById(R.id.score_average);
        durationAverageView = findViewById(R.id.duration_average);
        sleepTimeAverageView = findViewById(R.id.sleep_time_average);
        wakeUpAverageView = findViewById(R.id.wake_up_average);
        durationChart = findViewById(R.id.chart_duration);
        regularityChart = findViewById(R.id.chart_regularity);
        sleepTimeChart = findViewById(R.id.chart_sleep_time);
        wakeUpChart = findViewById(R.id.chart_wake_up);
        debtChart = findViewById(R.id.chart_debt);
        goalChart = findViewById(R.id.chart_goal);
        notesChart = findViewById(R.id.chart_notes);
    }

    /**
     * Fills digests and the per-digest axis bounds, then hands off to computeDigestStats; every
     * early return leaves isNoData and isShowingFakeData describing what was loaded.
     */
    private void loadDigests() {

        // A detached fragment returns without touching the fields, yet runUpdateTask still sends
        // MSG_UPDATE_UI, where refreshViews makes the same checks.
        if (getContext() == null)
            return;

        if (!isAdded())
            return;

        // Non-VIP users always see the sample, flagged as fake but not as missing data.
        if (!VipActivity.isVip(getContext())) {
            isNoData = false;
            isShowingFakeData = true;
            initData();
            loadFakeData();
            return;
        }

        isNoData = false;
        isShowingFakeData = false;
        initData();

        // A null range is treated as having no usable history and falls back to the sample;
        // otherwise range[0] is the starting day and range[1] bounds the walk.
        long[] range = SectionDatabase.getInstance(getContext()).getQualifiedDateRange(System.currentTimeMillis());

        if (range == null) {
            isNoData = true;
            isShowingFakeData = true;
            loadFakeData();
            return;
        }

        int offset = 0;

        // walk back day by day from the range start until a week of digests is collected
        do {
            // Rebuilt from range[0] on each pass, so the probed day is range[0] plus offset days:
            // the start day first, then one day earlier, and so on.
            calendar.setTimeInMillis(range[0]);
            calendar.add(Calendar.DATE, offset);
            HistoryDigest digest = SectionDatabase.getInstance(getContext())
                    .getHistoryDigest(calendar.getTimeInMillis());

            if (digest != null) {
                digests.add(digest);
                // This local calendar shadows the field, so the field still holds the probed day
                // that the loop condition reads.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(digest.sectionStartDate);
                int startHour = calendar.get(Calendar.HOUR_OF_DAY);
                calendar.setTimeInMillis(digest.sectionEndDate);
                int endHour = calendar.get(Calendar.HOUR_OF_DAY);

                // Example: a 23:00 start that is not after midnight gives -1, while a 01:00 start
                // flagged after midnight gives 1, so the minimum is the earliest bedtime on one
                // signed scale.
                minStartHour = Math.min(minStartHour, digest.isAfterMidnight ? startHour : startHour - 24);

                // A session starting and ending on the same calendar day that did not start after
                // midnight ended before midnight, e.g. 20:00 to 23:00 gives 23 - 24 = -1. One
                // starting after midnight, e.g. 01:00 to 07:00, keeps 7. A session across
                // midnight, e.g. 23:00 to 07:00, gives 7.
                if (DateUtils.isSameDay(digest.sectionStartDate, digest.sectionEndDate, TimeZone.getDefault())) {
                    maxEndHour = Math.max(maxEndHour, endHour - 24);
                    if (digest.isAfterMidnight) maxEndHour = Math.max(maxEndHour, endHour);
                } else {
                    maxEndHour = Math.max(maxEndHour, endHour);
                }
            }

            // The loop stops once seven digests are found or the probed day lies more than 24
            // hours before range[1]. A day with no digest still uses up one step.
            offset--;

        } while (digests.size() < 7 && range[1] - calendar.getTimeInMillis() <= 24 * 3600 * 1000L);

        // Fewer than three nights counts as no data: initData discards the partial lists and
        // bounds before the sample is loaded, so real and sample values never mix.
        if (digests.size() < 3) {
            isNoData = true;
            isShowingFakeData = true;
            initData();
            loadFakeData();
            return;
        }

        // Raised one hour so the last wake-up hour fits under the axis top, e.g. a 07:40 wake
        // (hour 7) gives a top of 8.
        maxEndHour = maxEndHour + 1;

        computeDigestStats();

    }

    // init data, digests and averages are computed
    private void computeDigestStats() {

        // With no digests, the entries, labels and averages keep the values initData gave them.
        if (digests == null || digests.size() <= 0)
            return;

        // Oldest first, so list index i is x slot i for every entry list and for xLabels.
        Collections.sort(digests, (digest1, digest2) ->
                digest1.sectionStartDate < digest2.sectionStartDate ? -1 : 1);

        float totalScore = 0;
        long totalDuration = 0, bathCount = 0, drinkCount = 0, sexCount = 0, dreamCount = 0, babyCount = 0;
        long totalSleepTime = 0, totalWakeUpTime = 0;

        for (int i = 0; i < digests.size(); i++) {
            HistoryDigest bean = digests.get(i);

            totalScore += bean.score;
            totalDuration += bean.duration;

            // The note totals only ever grow by each night's counts, and maxNoteCount is taken
            // over these running totals, so it ends as the largest total any category reaches.
            bathCount += bean.noteBathCount;
            drinkCount += bean.noteDrinkCount;
            sexCount += bean.noteSexCount;
            dreamCount += bean.noteDreamCount;
            babyCount += bean.noteBabyCount;

            maxNoteCount = Math.max(maxNoteCount, bathCount);
            maxNoteCount = Math.max(maxNoteCount, drinkCount);
            maxNoteCount = Math.max(maxNoteCount, sexCount);
            maxNoteCount = Math.max(maxNoteCount, dreamCount);
            maxNoteCount = Math.max(maxNoteCount, babyCount);

            // A session flagged after midnight is dated one day earlier, e.g. a 01:00 Tuesday
            // start is shown under Monday, so the weekday and date refer to the evening the night
            // began.
            calendar.setTimeInMillis(bean.isAfterMidnight ? bean.sectionStartDate - 24 * 60 * 60 * 1000 : bean.sectionStartDate);

            // Calendar.DAY_OF_WEEK runs from 1 to 7, hence the -1 when indexing weekNames.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minuteOfDay = calendar.get(Calendar.MINUTE);

            // Bedtimes are placed on today's date, and times before noon move to tomorrow, so
            // 23:00 and 01:00 average to 00:00 instead of noon.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minuteOfDay);
            if (hourOfDay < 12) {
                calendar.add(Calendar.DATE, 1);
            }

            // Sums absolute epoch millis; only the clock time of their average is displayed later.
            totalSleepTime += calendar.getTimeInMillis();

            xLabels.add(weekNames[dayOfWeek - 1] +
                    "\n\n" +
                    SleepFragment.DATE_FORMAT.format(
                            bean.isAfterMidnight ? bean.sectionStartDate - 24 * 60 * 60 * 1000 : bean.sectionStartDate));

            // Milliseconds to fractional hours, e.g. 27,000,000 ms gives 7.5.
            float durationInHour = bean.duration / (3600 * 1000.0f);

            maxDurationHours = Math.max(maxDurationHours, durationInHour);

            calendar.setTimeInMillis(bean.sectionEndDate);

            float startTime = hourOfDay + minuteOfDay / 60f;
            calendar.setTimeInMillis(bean.sectionEndDate);
            float endTime1 = calendar.get(Calendar.HOUR_OF_DAY);
            int minutesOfHour = calendar.get(Calendar.MINUTE);

            // Wake-up times go onto today's date with no noon shift, since they normally fall in
            // the morning.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, (int) endTime1);
            calendar.set(Calendar.MINUTE, minutesOfHour);

            totalWakeUpTime += calendar.getTimeInMillis();

            BarEntry durationEntry = new BarEntry(i, durationInHour);
            // Two stacked values: the gap from minStartHour up to the bedtime, then the sleep
            // length. Example: minStartHour -2 and a 23:30 start not after midnight gives 23.5 -
            // 24 + 2 = 1.5, so the sleep segment begins 1.5 hours above the axis base, which is
            // labelled 22:00.
            BarEntry regularityEntry = new BarEntry(i, new float[]{bean.isAfterMidnight ? startTime - minStartHour : startTime - 24 - minStartHour, durationInHour}, true);

            // Whole hours on the same signed scale as minStartHour; they set the range of the
            // bedtime axis.
            minSleepTimeHour = Math.min(minSleepTimeHour, bean.isAfterMidnight ? hourOfDay : hourOfDay - 24);
            maxSleepTimeHour = Math.max(maxSleepTimeHour, bean.isAfterMidnight ? hourOfDay : hourOfDay - 24);

            // Plotted on the signed scale, e.g. 23:30 before midnight becomes -0.5 and 00:30 after
            // midnight stays 0.5.
            Entry sleepTimeEntry = new Entry(i, bean.isAfterMidnight ? startTime : startTime - 24);
            float endTime = endTime1;
            float wakeUpTime = endTime1 + minutesOfHour / 60f;
            // a same-day session that did not start after midnight is shifted to the previous day
            if (DateUtils.isSameDay(bean.sectionStartDate, bean.sectionEndDate, TimeZone.getDefault()) && !bean.isAfterMidnight) {
                endTime -= 24;
                wakeUpTime -= 24;
            }

            // Only the whole hour of waking sets the axis range, while wakeUpTime keeps the
            // minutes for the plotted point.
            minWakeUpHour = (int) Math.min(minWakeUpHour, endTime);
            maxWakeUpHour = (int) Math.max(maxWakeUpHour, endTime);

            Entry wakeUpEntry = new Entry(i, wakeUpTime);
            // Example: 6.5h slept against an 8h goal gives -1.5 hours of debt.
            float debss = (bean.duration - bean.goalDuration) * 1.0f / (3600 * 1000);

            minGoalDiff = Math.min(minGoalDiff, debss);
            maxGoalDiff = Math.max(maxGoalDiff, debss);

            Entry debtEntry = new Entry(i, debss);
            // Share of the goal reached, capped at 1.2 to match the goal axis top. A zero
            // goalDuration gives Infinity, which the cap also turns into 1.2.
            float percent = bean.duration * 1.0f / bean.goalDuration;
            percent = percent > 1.2f ? 1.2f : percent;
            BarEntry goalEntry = new BarEntry(i, percent);

            durationEntries.add(durationEntry);
            regularityEntries.add(regularityEntry);
            sleepTimeEntries.add(sleepTimeEntry);
            wakeUpEntries.add(wakeUpEntry);
            debtEntries.add(debtEntry);
            goalEntries.add(goalEntry);
        }

        // Raised one hour so points inside the top hour still fit under the axis maximum.
        maxSleepTimeHour++;
        maxWakeUpHour++;

        // Total notes per category at fixed x slots that match the noteIcons order.
        BarEntry bathEntry = new BarEntry(0, bathCount);
        BarEntry drinkEntry = new BarEntry(1, drinkCount);
        BarEntry sexEntry = new BarEntry(2, sexCount);
        BarEntry dreamEntry = new BarEntry(3, dreamCount);
        BarEntry babyEntry = new BarEntry(4, babyCount);

        notesEntries.add(bathEntry);
        notesEntries.add(drinkEntry);
        notesEntries.add(sexEntry);
        notesEntries.add(dreamEntry);
        notesEntries.add(babyEntry);

        if (bathCount == 0 && drinkCount == 0 && sexCount == 0 && dreamCount == 0 && babyCount == 0) {
            hasNotes = false;
        }

        // The score average is passed a precision of 1 via averageRounded. The other averages
        // divide the summed value by the digest count.
        averageScore = ChartMath.averageRounded(totalScore, digests.size(), 1);
        averageDuration = ChartMath.average(totalDuration, digests.size());
        averageSleepTime = ChartMath.average(totalSleepTime, digests.size());
        averageWakeUpTime = ChartMath.average(totalWakeUpTime, digests.size());

    }

    /**
     * Resets every list and seeds the extremes so the first digest replaces them, e.g.
     * minStartHour starts at 24 and maxSleepTimeHour at -24. maxEndHour and maxGoalDiff start at
     * 0, so those axis tops never fall below their zero-based values.
     */
    private void initData() {
        digests = new ArrayList<>();
        xLabels = new ArrayList<>();
        regularityLabels = new ArrayList<>();
        sleepTimeLabels = new ArrayList<>();
        wakeUpLabels = new ArrayList<>();

        durationEntries = new ArrayList<>();
        regularityEntries = new ArrayList<>();
        sleepTimeEntries = new ArrayList<>();
        wakeUpEntries = new ArrayList<>();
        debtEntries = new ArrayList<>();
        goalEntries = new ArrayList<>();
        notesEntries = new ArrayList<>();

        calendar = Calendar.getInstance();

        minStartHour = 24;
        maxEndHour = 0;
        minGoalDiff = 24;

        maxGoalDiff = 0;
        maxNoteCount = 0;
        hasNotes = true;
        maxDurationHours = 0;

        minSleepTimeHour = 24;
        maxSleepTimeHour = -24;
        minWakeUpHour = 24;
        maxWakeUpHour = -24;
    }

    private void refreshViews() {
        try {
            // The handler can still run after the fragment detaches, so nothing is drawn without a
            // context.
            if(getContext() == null) return;
            if(!isAdded()) return;
            scoreAverageView.setText(String.valueOf(averageScore));
            durationAverageView.setText(DurationFormatter.format((long) averageDuration));
            durationAverageView.setText(DurationFormatter.formatStyled(getContext(),(long) averageDuration,getResources().getColor(R.color.white_transparent_50),14));

            // The averaged epoch millis are shown only as clock times.
            sleepTimeAverageView.setText(SleepFragment.TIME_FORMAT.format(averageSleepTime));
            wakeUpAverageView.setText(SleepFragment.TIME_FORMAT.format(averageWakeUpTime));

            // Goal and notes setup have no try block of their own, so an exception there is caught
            // below and skips whatever follows it.
            setupDurationChart();
            setupRegularityChart();
            setupSleepTimeChart();
            setupWakeUpChart();
            setupDebtChart();
            setupGoalChart();
            setupNotesChart();
        } catch (Exception ne1) {
            ne1.printStackTrace();
        }
    }

    private String resolveString(@StringRes int resId) {
        return getContext().getResources().getString(resId);
    }

    private void setupDebtChart() {
        try {
            int[] colors = new int[]{
                    Color.parseColor("#4ED1EF"),
                    Color.parseColor("#FFB281"),
            };

            float[] positions0 = new float[]{0F};

            ChartUtils.initLineChart(debtChart, xLabels);
            AxisBase xAxis = debtChart.getXAxis();
            // Half a slot of padding on each side keeps the first and last points off the chart
            // edges.
            xAxis.setAxisMinimum(- 0.5f);
            xAxis.setAxisMaximum(xLabels.size() - 1 + 0.5f);

            // Rounded extremes padded by 2 hours and made an even span for labels every 2 hours,
            // e.g. -1.4 and 0.6 give -3 to 3 with four labels at -3, -1, 1 and 3.
            int yMin = (Math.round(minGoalDiff)) - 2;
            int yMax = (Math.round(maxGoalDiff)) + 2;

            if ((yMax - yMin) % 2 != 0)
                yMax++;

            YAxis leftAxis = debtChart.getAxisLeft();

            leftAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return (int) value + "h";
                }
            });
            leftAxis.setAxisMinimum(yMin);
            leftAxis.setAxisMaximum(yMax);
            leftAxis.setLabelCount((yMax - yMin) / 2 + 1, true);
            leftAxis.setDrawZeroLine(false);
            // Draws a line at 0 hours separating a surplus from a debt.
            ChartUtils.setLimitLine(debtChart, 0, "", Color.parseColor("#1A979797"), true);

            com.evdavan.aio.trend.GradientLineRenderer mGradientRenderer = new com.evdavan.aio.trend.GradientLineRenderer(debtChart, debtChart.getAnimator(), debtChart.getViewPortHandler());
            mGradientRenderer.setGradientStops(true, positions0, colors);
            debtChart.setRenderer(mGradientRenderer);

            ChartUtils.setLineChartData(debtChart, debtEntries, LineDataSet.Mode.CUBIC_BEZIER, getResources().getDrawable(R.drawable.line_gradient_bg_shape));

        } catch (Exception ne1) {
            ne1.printStackTrace();
        }
    }

    private void setupDurationChart() {

        try {
            ChartUtils.initBarChart(durationChart, xLabels);
            BarChartRenderer barChartRenderer = (BarChartRenderer) durationChart.getRenderer();
            barChartRenderer.setRadius(100f);

            AxisBase leftAxis = durationChart.getAxisLeft();
            // Under 6 hours the top is the next whole hour with one label per hour, e.g. a 4.5h
            // maximum gives a top of 5 and six labels from 0 to 5, and an exact 4.0 gives a top of
            // 4 and five labels. Longer maximums leave the axis on automatic.
            if (maxDurationHours < 6f) {
                int startValue = (int) maxDurationHours;
                leftAxis.setAxisMaximum(maxDurationHours > (int) maxDurationHours ? startValue + 1 : startValue);
                startValue = (int) maxDurationHours;
                leftAxis.setLabelCount(maxDurationHours > (int) maxDurationHours ? startValue + 1 + 1 : startValue + 1, true);
            } else {
                leftAxis.resetAxisMaximum();
            }

            leftAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return (int) value + "h";
                }
            });

            ChartUtils.setBarChartData(durationChart, durationEntries, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"), true);

        } catch (Exception ne1) {
            ne1.printStackTrace();
        }

    }

    /**
     * Replaces digests with the list parsed from the JSON asset, then derives minStartHour and
     * maxEndHour exactly as loadDigests does, so the caller must have run initData first. Any
     * failure is only logged, leaving whatever the fields held.
     */
    private void loadFakeData() {
        try {
            StringBuilder builder = new StringBuilder();
            InputStream in = getContext().getResources().getAssets().open("history_fake_data.json");
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(isr);
            String jsonLine;
            while ((jsonLine = reader.readLine()) != null) {
                builder.append(jsonLine);
            }
            reader.close();
            isr.close();
            in.close();
            String jsonString = builder.toString();
            digests = new Gson().fromJson(jsonString, new TypeToken<List<HistoryDigest>>() {
            }.getType());

            for (HistoryDigest mBean : digests) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mBean.sectionStartDate);
                int startHour = calendar.get(Calendar.HOUR_OF_DAY);
                calendar.setTimeInMillis(mBean.sectionEndDate);
                int endHour = calendar.get(calendar.HOUR_OF_DAY);

                minStartHour = Math.min(minStartHour, mBean.isAfterMidnight ? startHour : startHour - 24);

                if (DateUtils.isSameDay(mBean.sectionStartDate, mBean.sectionEndDate, TimeZone.getDefault())) {
                    maxEndHour = Math.max(maxEndHour, endHour - 24);
                    if (mBean.isAfterMidnight) maxEndHour = Math.max(maxEndHour, endHour);
                } else {
                    maxEndHour = Math.max(maxEndHour, endHour);
                }
            }

            maxEndHour = maxEndHour + 1;

            computeDigestStats();

        } catch (Throwable e1) {
            e1.printStackTrace();

            Log.d("devlog", "initFakeData e = " + e1);
        }
    }

    private void setupGoalChart() {
        ChartUtils.initBarChart(goalChart, xLabels);

        BarChartRenderer barChartRenderer = (BarChartRenderer) goalChart.getRenderer();
        barChartRenderer.setRadius(100f);

        // axis
        YAxis axisRight = goalChart.getAxisLeft();
        // Seven labels from 0 to 1.2 give a step of 0.2, shown as 0% to 120%, with the topmost
        // label hidden.
        axisRight.setAxisMinimum(0f);
        axisRight.setAxisMaximum(1.2f);
        axisRight.setLabelCount(7, true);
        axisRight.setDrawTopYLabelEntry(false);
        axisRight.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) (value * 100) + "%";
            }

        });

        ChartUtils.setBarChartData(goalChart, goalEntries, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"), true);
    }

    private void setupNotesChart() {
        // The container is shown again on each redraw when notes exist, because a previous fill
        // may have hidden it.
        if (!hasNotes) {
            notesContainer.setVisibility(View.GONE);
            return;
        } else {
            notesContainer.setVisibility(View.VISIBLE);
        }

        ChartUtils.initBarChart(notesChart, null);
        BarChartRenderer barChartRenderer = (BarChartRenderer) notesChart.getRenderer();
        barChartRenderer.setRadius(100f);

        // Up to 5 notes get one label per count, e.g. a maximum of 3 gives labels 0 to 3. Larger
        // maximums use a step of 2, e.g. 9 pads to 10 with six labels, and switch to a step of 3
        // once that exceeds MAX_AXIS_LABELS.
        int yMax = (int) maxNoteCount;
        int yExtra = 0;
        // y-axis range shouldn't be too large or small
        if (yMax % 2 != 0)
            yExtra = 2 - yMax % 2;
        int granularity = (yMax + yExtra) / 2 + 1;
        if (yMax < 6) {
            yExtra = 0;
            granularity = yMax + 1;
        } else if (granularity > MAX_AXIS_LABELS) {
            yExtra = 0;
            if (yMax % 3 != 0)
                yExtra = 3 - yMax % 3;
            granularity = (yMax + yExtra) / 3 + 1;
        }

        // axis
        AxisBase axisLeft = notesChart.getAxisLeft();
        axisLeft.setAxisMinimum(0f);

        axisLeft.setAxisMaximum(yMax + yExtra);
        axisLeft.setGranularity(1f);
        axisLeft.setLabelCount(granularity, true);

        // One icon under each of the five category slots, and extra bottom offset leaves space for
        // them.
        notesChart.getXAxis().setLabelIcons(noteIcons);
        notesChart.setExtraBottomOffset(32f);

        ChartUtils.setBarChartData(notesChart, notesEntries, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"), true);
    }

    private void setupRegularityChart() {

        try {
            // for regularity area: minStartHour - maxEndHour
            ChartUtils.initBarChart(regularityChart, xLabels);

            BarChartRenderer barChartRenderer = (BarChartRenderer) regularityChart.getRenderer();
            barChartRenderer.setRadius(100f);
            // The axis runs from 0 to the span between the earliest bedtime and the latest wake
            // hour, so bar heights from the stacked entries line up with these labels.
            barChartRenderer.setRoundedAll(true);

            int yExtra = 0;
            int granularity;

            // y-axis range shouldn't be too large or small
            int yMax = maxEndHour - minStartHour;

            // y[max - min] % 2 == 0 and y[max - min] / 2 + 1 < 15
            if (yMax % 2 != 0)
                yExtra = 2 - yMax % 2;
            // Example: minStartHour -2 and maxEndHour 8 give a span of 10, which is even, so there
            // is no padding and there are six labels, two hours apart.
            granularity = (yMax + yExtra) / 2 + 1;
            if (granularity > MAX_AXIS_LABELS) {
                yExtra = 0;
                if (yMax % 3 != 0)
                    yExtra = 3 - yMax % 3;
                granularity = (yMax + yExtra) / 3 + 1;
            }

            // axis
            AxisBase axisLeft = regularityChart.getAxisLeft();
            axisLeft.setAxisMinimum(0f);

            axisLeft.setAxisMaximum(yMax + yExtra);
            axisLeft.setGranularity(1f);

            // A 2-hour span would get only two labels, one at each end, so a third is added to
            // label every hour.
            if (yMax == 2) granularity += 1;
            axisLeft.setLabelCount(granularity, true);

            // set format
            DecimalFormat df = new DecimalFormat("00.00");
            DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
            dfs.setDecimalSeparator(':');
            df.setDecimalFormatSymbols(dfs);

            for (int i = minStartHour; i <= maxEndHour + yExtra; i++) {
                // Index i is a signed hour turned into clock text with ':' as separator: -2
                // becomes "22:00", 8 becomes "08:00", values of 24 or more become "23:59", and -24
                // or less becomes "00:01".
                regularityLabels.add(df.format(i <= -24 ? 0.01 : i < 0 ? i + 24 : i >= 24 ? 23.59 : i));
            }

            // The offset of 0 matches the axis minimum of 0, since the labels start at
            // minStartHour.
            if (regularityLabels.size() > 0)
                axisLeft.setValueFormatter(new com.evdavan.aio.trend.IndexAxisFormatter(regularityLabels, 0));

            ChartUtils.setBarChartData(regularityChart, regularityEntries, Color.parseColor("#57A3FF"), Color.parseColor("#89C6A6"), true);

        } catch (Exception ne1) {
            ne1.printStackTrace();
        }

    }

    private void setupSleepTimeChart() {

        try {
            ChartUtils.initLineChart(sleepTimeChart, xLabels);
            AxisBase xAxis = sleepTimeChart.getXAxis();

            xAxis.setAxisMinimum(-0.5f);

            xAxis.setAxisMaximum(xLabels.size() - 1 + 0.5f);

            int yExtra = 0;
            int granularity;

            // y-axis range shouldn't be too large or small
            int yMax = maxSleepTimeHour - minSleepTimeHour;

            // y[max - min] % 2 == 0 and y[max - min] / 2 + 1 < 15
            if (yMax % 2 != 0)
                yExtra = 2 - yMax % 2;
            granularity = (yMax + yExtra) / 2 + 1;
            if (granularity > MAX_AXIS_LABELS) {
                yExtra = 0;
                if (yMax % 3 != 0)
                    yExtra = 3 - yMax % 3;
                granularity = (yMax + yExtra) / 3 + 1;
            }


            // axis
            AxisBase axisLeft = sleepTimeChart.getAxisLeft();
            // Unlike regularity, this axis starts at the signed bedtime hour itself, so the
            // plotted points use the signed start times directly.
            axisLeft.setAxisMinimum(minSleepTimeHour);

            axisLeft.setAxisMaximum(maxSleepTimeHour + yExtra);
            axisLeft.setGranularity(1f);


            if (yMax == 2) granularity += 1;
            axisLeft.setLabelCount(granularity, true);


            // set format
            DecimalFormat df = new DecimalFormat("00.00");
            DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
            dfs.setDecimalSeparator(':');
            df.setDecimalFormatSymbols(dfs);

            for (int i = minSleepTimeHour; i <= maxSleepTimeHour + yExtra; i++) {
                sleepTimeLabels.add(df.format(i <= -24 ? 0.01 : i < 0 ? i + 24 : i >= 24 ? 23.59 : i));
            }

            if (sleepTimeLabels.size() > 0)
                axisLeft.setValueFormatter(new com.evdavan.aio.trend.IndexAxisFormatter(sleepTimeLabels, minSleepTimeHour));

            ChartUtils.setLineChartData(sleepTimeChart, sleepTimeEntries, LineDataSet.Mode.LINEAR, getResources().getDrawable(R.drawable.line_gradient_bg_shape));

        } catch (Exception ne1) {
            ne1.printStackTrace();
        }
    }

    private void setupWakeUpChart() {

        try {
            ChartUtils.initLineChart(wakeUpChart, xLabels);
            AxisBase xAxis = wakeUpChart.getXAxis();

            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(xLabels.size() - 1 + 0.5f);

            // Wake-up hours use the same signed scale, so a same-day wake before midnight sits
            // below 0.
            int yMin = minWakeUpHour;
            int yMax = maxWakeUpHour;

            int yExtra = 0;
            int granularity;

            // y-axis range shouldn't be too large or small
            int yRange = yMax - yMin;

            // y[max - min] % 2 == 0 and y[max - min] / 2 + 1 < 15
            if (yRange % 2 != 0)
                yExtra = 2 - yRange % 2;
            granularity = (yRange + yExtra) / 2 + 1;
            if (granularity > MAX_AXIS_LABELS) {
                yExtra = 0;
                if (yRange % 3 != 0)
                    yExtra = 3 - yRange % 3;
                granularity = (yRange + yExtra) / 3 + 1;
            }

            // axis
            AxisBase axisLeft = wakeUpChart.getAxisLeft();
            axisLeft.setAxisMinimum(yMin);

            axisLeft.setAxisMaximum(yMax + yExtra);
            axisLeft.setGranularity(1f);

            // Same special case as the other hour axes: a 2-hour span gets a label for every hour.
            if (yRange == 2) granularity += 1;
            axisLeft.setLabelCount(granularity, true);

            // set format
            DecimalFormat df = new DecimalFormat("00.00");
            DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
            dfs.setDecimalSeparator(':');
            df.setDecimalFormatSymbols(dfs);

            for (int i = yMin; i <= yMax + yExtra; i++) {
                wakeUpLabels.add(df.format(i <= -24 ? 0.01 : i < 0 ? i + 24 : i >= 24 ? 23.59 : i));
            }

            if (wakeUpLabels.size() > 0)
                axisLeft.setValueFormatter(new com.evdavan.aio.trend.IndexAxisFormatter(wakeUpLabels, yMin));

            ChartUtils.setLineChartData(wakeUpChart, wakeUpEntries, LineDataSet.Mode.LINEAR, getResources().getDrawable(R.drawable.line_gradient_bg_shape));

        } catch (Exception ne1) {
            ne1.printStackTrace();
        }
    }

    private void reloadData() {
        // The loading message is queued before the task starts, so the overlay shows before the
        // later update message hides it.
        handler.obtainMessage(MSG_SHOW_LOADING).sendToTarget();
        TaskRunner.execute(TAG, () -> runUpdateTask());
    }

    private void runUpdateTask() {
        // MSG_UPDATE_UI is also sent after an early return from loadDigests. If loadDigests
        // throws, the exception is only logged and no update is sent, so the loading view stays
        // visible.
        try {
            loadDigests();
            handler.obtainMessage(MSG_UPDATE_UI).sendToTarget();

        } catch (Throwable e) {
            Log.d("devlog", "UpdateTask -- " + e.toString());
        }
    }

}
