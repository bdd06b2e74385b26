/*
 * Builds a yearly trend screen from per-month records: average score, duration, bedtime and wake
 * time, five line charts and one bar chart of note totals. On the first onResume, startLoad posts
 * MSG_LOADING to show the loading view and queues a HistoryAllRefreshTask on a single-thread pool.
 * loadAndShow, also reachable through reloadData, reads the records from SectionDatabase.
 * processData turns them into labels, entries, axis bounds and averages held in fields. A
 * MSG_LOADED message then has refreshViews draw from those fields on the handler's thread. Each
 * record's x position is its index in labels, which holds one leading column plus one per record.
 */
package com.evdavan.aio.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.core.parser.apw.KPolNUigur;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.YearData;
import com.evdavan.aio.trend.GradientLineRenderer;
import com.evdavan.aio.trend.IndexAxisFormatter;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.model.SectionDatabase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import util.Arith;
import util.ChartUtils;
import util.DateUtils;
import util.FirebaseUtil;
import util.ThreadPoolUtil;
import util.Util;

public class HistoryAllFragment extends CommonFragment {

    private static final String TAG = "HistoryMonthFragment";
    private static final int MSG_LOADING = 0;
    private static final int MSG_LOADED = 1;
    private static final int TEXT_SIZE = 14;
    private LineChart durationChart;
    private LineChart sleepTimeChart;
    private LineChart wakeUpChart;
    private LineChart debtChart;
    private LineChart goalChart;
    private BarChart notesChart;
    /**
     * Set on the first onResume, so later resumes only send analytics events and do not reload.
     */
    boolean hasStarted;
    private String[] monthNames;
    private List<YearData> yearDataList;
    private List<String> labels;
    private List<String> tempLabels;
    private List<String> sleepTimeLabels;
    private List<String> wakeUpLabels;
    private List<Entry> durationEntries;
    private List<Entry> sleepTimeEntries;
    private List<Entry> wakeUpEntries;
    private List<Entry> debtEntries;
    private List<Entry> goalEntries;
    private List<BarEntry> barEntries;
    private List<Drawable> noteDrawables;
    private TextView scoreAverageText;
    private TextView durationAverageText;
    private TextView sleepTimeAverageText;
    private TextView wakeUpAverageText;
    private View chartLayout;
    private View chartNotesContainer;
    private View loadingView;
    private View emptyView;
    private float averageScore;
    private double averageDuration;
    private double averageSleepTime;
    private double averageWakeUpTime;
    private Calendar calendar;
    /**
     * The debt bounds start at 24 and 0 so the min/max updates in processData narrow them;
     * maxDebtHours therefore never drops below 0.
     */
    private float minDebtHours = 24;
    private float maxDebtHours = 0;
    private float maxDurationHours;
    private long maxBarValue = 0;
    /**
     * The hour bounds start beyond any real hour so the first record sets them; processData then
     * pads them by one hour below and two above.
     */
    private int minSleepHour = 24;
    private int maxSleepHour = -24;
    private int minWakeUpHour = 24;
    private int maxWakeUpHour = -24;
    /**
     * Cleared when every note total is zero; drawNotesChart then hides the notes container.
     */
    private boolean hasBarData = true;
    /**
     * Set and cleared only inside uiHandler, so it covers the span between MSG_LOADING and
     * MSG_LOADED being handled.
     */
    private boolean isLoading = false;

    /**
     * 加载数据并刷新页面
     */
    public static void reloadData(HistoryAllFragment fragment) {
        fragment.loadAndShow();
    }

    /**
     * 按日期时间正序排序
     */
    public static int compareByTime(YearData o1, YearData o2) {
        if (o1.dateTimeStamp < o2.dateTimeStamp) {
            return -1;
        }
        return 1;
    }

    /**
     * Created without an explicit Looper, so it handles messages on the looper of the thread that
     * constructs the fragment. Every loading-state view change goes through it.
     */
    private final Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING:
                    // Marks a load as running so startLoad ignores further calls until MSG_LOADED
                    // is handled.
                    isLoading = true;
                    loadingView.setVisibility(View.VISIBLE);
                    break;

                case MSG_LOADED:
                    isLoading = false;
                    loadingView.setVisibility(View.GONE);
                    // The charts are drawn only after the background load has filled the fields
                    // they read.
                    refreshViews();
                    break;
            }
        }
    };

    /**
     * Resets every list, the calendar and the min/max sentinels before each load, so a reload does
     * not append to the previous entries or keep old axis bounds.
     */
    private void initLists() {
        yearDataList = new ArrayList<>();
        labels = new ArrayList<>();
        tempLabels = new ArrayList<>();
        sleepTimeLabels = new ArrayList<>();
        wakeUpLabels = new ArrayList<>();
        durationEntries = new ArrayList<>();
        sleepTimeEntries = new ArrayList<>();
        wakeUpEntries = new ArrayList<>();
        debtEntries = new ArrayList<>();
        goalEntries = new ArrayList<>();
        barEntries = new ArrayList<>();
        calendar = Calendar.getInstance();
        minDebtHours = 24;
        maxDebtHours = 0;
        maxBarValue = 0;
        maxDurationHours = 0;
        minSleepHour = 24;
        maxSleepHour = -24;
        minWakeUpHour = 24;
        maxWakeUpHour = -24;
    }

    private void startLoad() {
        if (isLoading) {
            return;
        }
        uiHandler.obtainMessage(MSG_LOADING).sendToTarget();
        // TAG keys the executor call, and the task receives this fragment.
        ThreadPoolUtil.singleThreadPoolExecute(TAG, new HistoryAllRefreshTask(this));
    }

    private void processData() {
        // Nothing is computed for an empty list; loadData already shows the empty view in that
        // case.
        if (yearDataList == null || yearDataList.size() <= 0) {
            return;
        }
        // After sorting with HistoryYearComparator, the last element supplies the reference year
        // and month for the leading column.
        Collections.sort(yearDataList, new HistoryYearComparator());
        YearData firstData = yearDataList.get(yearDataList.size() - 1);
        int lastYear = firstData.getYear();
        int lastMonth = firstData.getMonth();

        int emptyDataCount = 0;
        float sumScore = 0;
        long sumDuration = 0;
        long sumSleepTime = 0;
        long sumWakeUpTime = 0;
        long sumRem = 0;
        long sumDeep = 0;
        long sumLight = 0;
        long sumAwake = 0;
        long sumWakeUp = 0;
        // Index -1 adds the leading label column before the records, so record i sits at x = i + 1
        // in every line chart.
        for (int i = -1; i < yearDataList.size(); i++) {
            if (i == -1) {
                // 添加第一列
                if (lastMonth == 12 || lastMonth == 11 || lastMonth == 1 || lastMonth == 2) {
                    // For a reference month from November to February the leading label also shows
                    // the previous year. For example, a last record of month 1 in year Y gives
                    // that month's name with Y - 1.
                    labels.add(monthNames[lastMonth - 1] + "\n\n" + (firstData.getYear() - 1));
                } else {
                    labels.add(monthNames[lastMonth - 1] + "\n\n");
                }
                continue;
            }
            YearData data = yearDataList.get(i);
            int month = data.getMonth();
            int year = data.getYear();
            // Even record indexes get an empty label, so only every second month is named on the x
            // axis; those records still get their points.
            if (i % 2 == 0) {
                // 偶数列固定设置为空，便于隔列显示数据
                labels.add("");
            } else {
                // November and December show the year only when it differs from the reference
                // year, while January and February always show it.
                if (month == 12 || month == 11 || month == 1 || month == 2) {
                    if (lastYear == year && (month == 12 || month == 11)) {
                        labels.add(monthNames[month - 1] + "\n\n");
                    } else {
                        labels.add(monthNames[month - 1] + "\n\n" + year);
                    }
                } else {
                    labels.add(monthNames[month - 1] + "\n\n");
                }
            }
            // Records with no recordInfo keep their label column but add no points or sums.
            // emptyDataCount removes them from the averages' divisor.
            if (TextUtils.isEmpty(data.getRecordInfo())) {
                emptyDataCount++;
                continue;
            }

            // 统计数据
            sumScore += data.getScore();
            sumDuration += data.getDuration();
            sumRem += data.getBathroomCount();
            sumDeep += data.getDrinkCount();
            sumLight += data.getSexCount();
            sumAwake += data.getDreamCount();
            sumWakeUp += data.getBabyCount();
            // maxBarValue tracks the largest running total of the five note counters and later
            // sets the top of the notes axis.
            maxBarValue = Math.max(maxBarValue, sumRem);
            maxBarValue = Math.max(maxBarValue, sumDeep);
            maxBarValue = Math.max(maxBarValue, sumLight);
            maxBarValue = Math.max(maxBarValue, sumAwake);
            maxBarValue = Math.max(maxBarValue, sumWakeUp);

            // Duration is in milliseconds; for example, 27,000,000 ms gives 7.5 hours.
            float sleepHours = (float) data.getDuration() / 3600000;
            maxDurationHours = Math.max(maxDurationHours, sleepHours);
            int sleepHour = data.getSleepHour();
            int sleepMinute = data.getSleepMinute();
            // Bedtime as fractional hours; for example, 23:30 gives 23.5.
            float sleepTime = sleepHour + sleepMinute / 60.0f;

            int wakeUpHour = data.getWakeUpHour();
            int wakeUpMinute = data.getWakeUpMinute();

            // Bedtimes are summed as timestamps for today at that clock time, and hours before
            // noon move to the next day. So 23:00 and 01:00 average to 00:00 instead of 12:00.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, sleepHour);
            calendar.set(Calendar.MINUTE, sleepMinute);
            if (sleepHour < 12) {
                calendar.add(Calendar.DATE, 1);
            }
            sumSleepTime += calendar.getTimeInMillis();

            // Wake times get no day shift, so they are averaged as clock times on the same day.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, wakeUpHour);
            calendar.set(Calendar.MINUTE, wakeUpMinute);
            sumWakeUpTime += calendar.getTimeInMillis();

            Entry durationEntry = new Entry(i + 1, sleepHours);

            minSleepHour = Math.min(minSleepHour, sleepHour);
            maxSleepHour = Math.max(maxSleepHour, sleepHour);
            Entry sleepTimeEntry = new Entry(i + 1, sleepTime);

            minWakeUpHour = Math.min(minWakeUpHour, wakeUpHour);
            maxWakeUpHour = Math.max(maxWakeUpHour, wakeUpHour);
            Entry wakeUpEntry = new Entry(i + 1, wakeUpHour + wakeUpMinute / 60.0f);

            // Difference from the goal in hours; for example, 6 hours slept against an 8 hour goal
            // gives -2.
            float debt = (data.getDuration() - data.getGoalDuration()) * 1.0f;
            float debtHours = debt / 3600000;
            minDebtHours = Math.min(minDebtHours, debtHours);
            maxDebtHours = Math.max(maxDebtHours, debtHours);
            Entry debtEntry = new Entry(i + 1, debtHours);

            // Ratio of duration to goal, capped at 1.3 so it stays below the goal chart's 1.4 top.
            // For example, 12 h against 8 h gives 1.5, which is drawn as 1.3.
            float goal = data.getDuration() * 1.0f / data.getGoalDuration();
            if (goal > 1.3f) {
                goal = 1.3f;
            }
            Entry goalEntry = new Entry(i + 1, goal);
            durationEntries.add(durationEntry);
            sleepTimeEntries.add(sleepTimeEntry);
            wakeUpEntries.add(wakeUpEntry);
            debtEntries.add(debtEntry);
            goalEntries.add(goalEntry);
        }

        // Pads the hour ranges; for example, bedtimes between 22 and 23 give an axis from 21 to
        // 25.
        maxSleepHour += 2;
        maxWakeUpHour += 2;
        minSleepHour -= 1;
        minWakeUpHour -= 1;

        // The five bars use x 0 to 4, in the same order as the icons in noteDrawables.
        barEntries.add(new BarEntry(0, sumRem));
        barEntries.add(new BarEntry(1, sumDeep));
        barEntries.add(new BarEntry(2, sumLight));
        barEntries.add(new BarEntry(3, sumAwake));
        barEntries.add(new BarEntry(4, sumWakeUp));
        if (sumRem == 0 && sumDeep == 0 && sumLight == 0 && sumAwake == 0 && sumWakeUp == 0) {
            hasBarData = false;
        }
        // The averages divide only by records that have recordInfo. loadData calls processData
        // only after hasRecordInfo finds at least one, so the divisor is at least 1.
        averageScore = (float) Arith.div(sumScore, yearDataList.size() - emptyDataCount, 1);
        averageDuration = Arith.div(sumDuration, yearDataList.size() - emptyDataCount);
        averageSleepTime = Arith.div(sumSleepTime, yearDataList.size() - emptyDataCount);
        averageWakeUpTime = Arith.div(sumWakeUpTime, yearDataList.size() - emptyDataCount);

    }

    private void loadData() {
        // Returns early when the fragment has no context or is no longer added.
        if (getContext() == null || !isAdded()) {
            return;
        }
        initLists();
        // Replaces the empty list made by initLists with the database result.
        yearDataList = SectionDatabase.getInstance(getContext()).getYearDataList();
        // With no records, or none carrying recordInfo, the empty view is shown and processData
        // does not run, so the entry lists stay empty.
        if (yearDataList == null || yearDataList.size() <= 0 || !hasRecordInfo(yearDataList)) {
            emptyView.setVisibility(View.VISIBLE);
            chartLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            chartLayout.setVisibility(View.VISIBLE);
            processData();
        }
    }

    /**
     * Returns true as soon as one record has a non-empty recordInfo.
     */
    private static boolean hasRecordInfo(List<YearData> list) {
        for (YearData data : list) {
            if (!TextUtils.isEmpty(data.getRecordInfo())) {
                return true;
            }
        }
        return false;
    }

    private void loadAndShow() {
        // Catching Throwable means MSG_LOADED is sent even when loading fails, so the loading view
        // is still hidden.
        try {
            loadData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        uiHandler.obtainMessage(MSG_LOADED).sendToTarget();
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // processData indexes these month names by month - 1.
        monthNames = getContext().getResources().getStringArray(R.array.month_string_array);

        // Icons for the notes chart's x axis, one per bar, in barEntries order.
        noteDrawables = new ArrayList<>();
        noteDrawables.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_bathroom));
        noteDrawables.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_drink));
        noteDrawables.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_sex));
        noteDrawables.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_dream));
        noteDrawables.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_baby));

        // Runs after CommonFragment has inflated the root, so findViewById can find these views.
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A show event is sent on every resume, plus a second one when VipStatusStore reports the
        // bypass flag.
        FirebaseUtil.sendEvent(getContext(), "Trend_inside_year_Show");
        if (VipStatusStore.isVipBypassed()) {
            FirebaseUtil.sendEvent(getContext(), "Trend_Pro_inside_year_Show");
        }
        if (!hasStarted) {
            hasStarted = true;
            startLoad();
        }
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.fragment_history_all;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending MSG_LOADING or MSG_LOADED so the handler does not touch views after
        // they are destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void drawGoalChart() {
        ChartUtils.initLineChart(goalChart, labels, 2);
        XAxis goalXAxis = goalChart.getXAxis();
        // The x range reaches half a column past the first and last label, so edge points are not
        // drawn on the chart border.
        goalXAxis.setAxisMinimum(-0.5f);
        goalXAxis.setAxisMaximum(labels.size() - 1 + 0.5f);

        YAxis goalYAxis = goalChart.getAxisLeft();
        goalYAxis.setAxisMinimum(0);
        // A range of 0 to 1.4 with 8 forced labels puts ticks every 0.2, shown as 0% to 120%; the
        // 140% top label is hidden.
        goalYAxis.setAxisMaximum(1.4f);
        goalYAxis.setLabelCount(8, true);
        goalYAxis.setDrawTopYLabelEntry(false);
        goalYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float i) {
                return ((int) (100 * i)) + "%";
            }
        });

        ChartUtils.setLineChartData(goalChart, goalEntries, LineDataSet.Mode.CUBIC_BEZIER, Color.parseColor(KPolNUigur.UgGtojGQLQNXN), getResources().getDrawable(R.drawable.line_gradient_bg_shape_all_duration), 2);
    }

    private void drawDebtChart() {
        try {
            int[] bgColors = new int[]{
                    Color.parseColor("#54D4F6"), Color.parseColor("#FFB281")
            };

            float[] bgPositions = new float[]{
                    0.0f,
            };
            ChartUtils.initLineChart(debtChart, labels, 2);
            XAxis debtXAxis = debtChart.getXAxis();
            debtXAxis.setAxisMinimum(-0.5f);
            debtXAxis.setAxisMaximum(labels.size() - 1 + 0.5f);

            // The debt axis is rounded outward by two hours each way, and the top is raised one
            // more hour when that makes the span even. For example, debts from -1.4 to 0.6 give an
            // axis from -3 to 3: span 6, four labels at -3, -1, 1 and 3.
            int minYAxis = (Math.round(minDebtHours)) - 2;
            int maxYAxis = Math.round(maxDebtHours) + 2;
            if ((maxYAxis - minYAxis) % 2 != 0) {
                maxYAxis = Math.round(maxDebtHours) + 3;
            }
            YAxis leftYAxis = debtChart.getAxisLeft();
            int heightSpan = maxYAxis - minYAxis;
            int additionSpan = heightSpan % 2 == 0 ? 0 : 2 - heightSpan % 2;
            int count = (heightSpan + additionSpan) / 2 + 1;
            // If a 2 hour step would need more than 14 labels, the step becomes 3 hours and the
            // span is padded up to a multiple of 3.
            if (count > TEXT_SIZE) {
                additionSpan = heightSpan % 3 == 0 ? 0 : 3 - heightSpan % 3;
                count = (heightSpan + additionSpan) / 3 + 1;
            }
            leftYAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float i) {
                    return (int) i + "h";
                }
            });
            leftYAxis.setAxisMinimum(minYAxis);
            leftYAxis.setAxisMaximum(maxYAxis + additionSpan);
            leftYAxis.setGranularity(1);
            // A span of 2 gets one extra label, giving one per hour.
            leftYAxis.setLabelCount(heightSpan == 2 ? count + 1 : count, true);
            leftYAxis.setDrawZeroLine(false);

            // The line at 0 marks where sleep equals the goal.
            ChartUtils.setLimitLine(debtChart, 0, "", Color.parseColor("#1A979797"), true);

            GradientLineRenderer renderer = new GradientLineRenderer(debtChart, debtChart.getAnimator(), debtChart.getViewPortHandler());
            renderer.setGradientStops(true, bgPositions, bgColors);
            debtChart.setRenderer(renderer);
            ChartUtils.setLineChartData(debtChart, debtEntries, LineDataSet.Mode.CUBIC_BEZIER, Color.parseColor("#54D4F6"), getResources().getDrawable(R.drawable.line_gradient_bg_shape_all_sleep), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawDurationChart() {
        try {
            ChartUtils.initLineChart(durationChart, labels, 2);
            XAxis durationXAxis = durationChart.getXAxis();
            durationXAxis.setAxisMinimum(-0.5f);
            durationXAxis.setAxisMaximum(labels.size() - 1 + 0.5f);

            AxisBase leftYAxis = durationChart.getAxisLeft();
            leftYAxis.setAxisMinimum(0f);
            // Below 6 hours the axis ends at the next whole hour with one label per hour. For
            // example, a 4.7 hour maximum gives 0 to 5 with six labels; otherwise the chart picks
            // its own maximum.
            if (maxDurationHours < 6) {
                leftYAxis.setAxisMaximum((int) (maxDurationHours) + 1);
                leftYAxis.setLabelCount((int) (maxDurationHours) + 2, true);
            } else {
                leftYAxis.resetAxisMaximum();
            }

            leftYAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float i) {
                    return (int) i + "h";
                }
            });
            ChartUtils.setLineChartData(durationChart, durationEntries, LineDataSet.Mode.CUBIC_BEZIER, Color.parseColor("#5A7AF0"), getResources().getDrawable(R.drawable.line_gradient_bg_shape_all_duration), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawSleepTimeChart() {

        try {
            ChartUtils.initLineChart(sleepTimeChart, labels, 2);
            XAxis sleepTimeXAxis = sleepTimeChart.getXAxis();
            sleepTimeXAxis.setAxisMinimum(-0.5f);
            sleepTimeXAxis.setAxisMaximum(labels.size() - 1 + 0.5f);

            AxisBase leftYAxis = sleepTimeChart.getAxisLeft();
            leftYAxis.setAxisMinimum(minSleepHour);
            // Uses the same step rule as the debt chart; for example, an axis from 21 to 25 has
            // span 4 and three labels at 21, 23 and 25.
            int span = maxSleepHour - minSleepHour;
            int additionSpan = span % 2 == 0 ? 0 : 2 - span % 2;
            int count = (span + additionSpan) / 2 + 1;
            if (count > TEXT_SIZE) {
                additionSpan = span % 3 == 0 ? 0 : 3 - span % 3;
                count = (span + additionSpan) / 3 + 1;
            }
            leftYAxis.setAxisMaximum(maxSleepHour + additionSpan);
            leftYAxis.setGranularity(1);
            leftYAxis.setLabelCount(span == 2 ? count + 1 : count, true);
            // With ':' as the decimal separator and the pattern 00.00, an hour value of 22 prints
            // as 22:00.
            DecimalFormat decimalFormat = new DecimalFormat("00.00");
            DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
            dfs.setDecimalSeparator(':');
            decimalFormat.setDecimalFormatSymbols(dfs);
            // Adds one label per whole hour from the axis minimum. Hours below 0 wrap by 24, hours
            // of 24 and above print as 23:59, and -24 or below prints 00:01. The list starts at
            // minSleepHour, which is passed to IndexAxisFormatter together with it.
            for (int hour = minSleepHour; hour <= maxSleepHour + additionSpan; hour++) {
                sleepTimeLabels.add(decimalFormat.format(hour <= -24 ? 0.01 : hour < 0 ? 24 + hour : hour >= 24 ? 23.59 : hour));
            }
            if (sleepTimeLabels.size() > 0) {
                leftYAxis.setValueFormatter(new IndexAxisFormatter(sleepTimeLabels, minSleepHour));
            }

            ChartUtils.setLineChartData(sleepTimeChart, sleepTimeEntries, LineDataSet.Mode.CUBIC_BEZIER, Color.parseColor("#54D4F6"), getResources().getDrawable(R.drawable.line_gradient_bg_shape_all_sleep), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void drawWakeUpChart() {
        try {
            ChartUtils.initLineChart(wakeUpChart, labels, 2);
            XAxis wakeUpXAxis = wakeUpChart.getXAxis();
            wakeUpXAxis.setAxisMinimum(-0.5f);
            wakeUpXAxis.setAxisMaximum(labels.size() - 1 + 0.5f);

            // Span and step are computed the same way as for the sleep time chart, from the padded
            // wake-up hours.
            int span = maxWakeUpHour - minWakeUpHour;
            int additionSpan = span % 2 == 0 ? 0 : 2 - span % 2;
            int count = (span + additionSpan) / 2 + 1;
            if (count > TEXT_SIZE) {
                additionSpan = span % 3 == 0 ? 0 : 3 - span % 3;
                count = (span + additionSpan) / 3 + 1;
            }
            AxisBase leftYAxis = wakeUpChart.getAxisLeft();
            leftYAxis.setAxisMinimum(minWakeUpHour);
            leftYAxis.setAxisMaximum(maxWakeUpHour + additionSpan);
            leftYAxis.setGranularity(1);
            leftYAxis.setLabelCount(span == 2 ? count + 1 : count, true);
            DecimalFormat decimalFormat = new DecimalFormat("00.00");
            DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
            dfs.setDecimalSeparator(':');
            decimalFormat.setDecimalFormatSymbols(dfs);
            // Uses the same label scheme; for example, hour 25 prints 23:59 and hour -1 prints
            // 23:00.
            for (int hour = minWakeUpHour; hour <= maxWakeUpHour + additionSpan; hour++) {
                wakeUpLabels.add(decimalFormat.format(hour <= -24 ? 0.01 : hour < 0 ? 24 + hour : hour >= 24 ? 23.59 : hour));
            }
            if (wakeUpLabels.size() > 0) {
                leftYAxis.setValueFormatter(new IndexAxisFormatter(wakeUpLabels, minWakeUpHour));
            }

            ChartUtils.setLineChartData(wakeUpChart, wakeUpEntries, LineDataSet.Mode.CUBIC_BEZIER, Color.parseColor("#2EE5BC"), getResources().getDrawable(R.drawable.line_gradient_bg_shape_all_wakeup), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        // Called from createView; these lookups need the root that CommonFragment inflated.
        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.empty);
        chartLayout = findViewById(R.id.chart_layout);
        chartNotesContainer = findViewById(R.id.chart_notes_container);

        loadingView.setBackgroundResource(R.color.activity_bg);
        scoreAverageText = findViewById(R.id.score_average);
        durationAverageText = findViewById(R.id.duration_average);
        sleepTimeAverageText = findViewById(R.id.sleep_time_average);
        wakeUpAverageText = findViewById(R.id.wake_up_average);
        durationChart = findViewById(R.id.chart_duration);
        sleepTimeChart = findViewById(R.id.chart_sleep_time);
        wakeUpChart = findViewById(R.id.chart_wake_up);
        debtChart = findViewById(R.id.chart_debt);
        goalChart = findViewById(R.id.chart_goal);
        notesChart = findViewById(R.id.chart_notes);
    }

    private void drawNotesChart() {
        // When all five totals are zero the whole notes section is hidden.
        if (!hasBarData) {
            chartNotesContainer.setVisibility(View.GONE);
            return;
        }
        chartNotesContainer.setVisibility(View.VISIBLE);
        ChartUtils.initBarChart(notesChart, null, 0);

        com.github.mikephil.charting.renderer.BarChartRenderer noteBarChartRenderer = (com.github.mikephil.charting.renderer.BarChartRenderer) notesChart.getRenderer();
        noteBarChartRenderer.setRadius(100.0f);

        // Below 6 there is one label per unit; for example, a maximum of 4 gives 0 to 4 with five
        // labels. Otherwise the step is 2 with the span padded to even, so 7 becomes 0 to 8 with
        // labels 0, 2, 4, 6, 8. The step becomes 3 once step 2 would need more than 14 labels.
        int span = (int) maxBarValue;
        int additionSpan = span % 2 == 0 ? 0 : 2 - span % 2;
        int count = (span + additionSpan) / 2 + 1;

        if (span < 6) {
            count = span + 1;
            additionSpan = 0;
        } else if (count > TEXT_SIZE) {
            additionSpan = span % 3 == 0 ? 0 : 3 - span % 3;
            count = (span + additionSpan) / 3 + 1;
        }

        AxisBase leftYAxis = notesChart.getAxisLeft();
        leftYAxis.setAxisMinimum(0);
        leftYAxis.setAxisMaximum(span + additionSpan);
        leftYAxis.setGranularity(1);
        leftYAxis.setLabelCount(count, true);
        XAxis notesXAxis = notesChart.getXAxis();
        // The icons stand in for text labels at x 0 to 4.
        notesXAxis.setLabelIcons(noteDrawables);

        notesChart.setExtraBottomOffset(32f);
        ChartUtils.setBarChartData(notesChart, barEntries, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"), true);
    }

    private void refreshViews() {
        try {
            // The fragment may have been detached while the load ran.
            if (getContext() == null || !isAdded()) {
                return;
            }
            scoreAverageText.setText(String.valueOf(averageScore));
            durationAverageText.setText(Util.buildXhYmin(getContext(), (long) averageDuration, getResources().getColor(R.color.white_transparent_50), TEXT_SIZE));
            sleepTimeAverageText.setText(DateUtils.buildHourFormatText((long) averageSleepTime));
            wakeUpAverageText.setText(DateUtils.buildHourFormatText((long) averageWakeUpTime));
            // The duration, sleep time, wake-up and debt draws each catch their own exceptions. A
            // failure in drawGoalChart is caught here instead and skips drawNotesChart.
            drawDurationChart();
            drawSleepTimeChart();
            drawWakeUpChart();
            drawDebtChart();
            drawGoalChart();
            drawNotesChart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
