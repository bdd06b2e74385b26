/*
 * Builds the year trend screen: monthly sleep summaries are loaded, reduced to averages, per-month
 * chart entries and axis ranges, then drawn as five line charts and one bar chart. loadData shows
 * the loading view and hands updateTask to ASyncThreadManager. updateTask runs loadRecords, which
 * either queries SleepRecordStore or parses the bundled year.json, and then computeStatics. It
 * then posts MSG_HIDE_LOADING, whose handler calls updateUi to fill the average views and draw
 * every chart from the fields computeStatics left behind. resetData must run before each
 * computeStatics, because the lists only ever grow and the min/max fields only ever widen.
 */
package com.evdavan.aio;

import android.annotation.SuppressLint;
import android.content.Context;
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

import androidx.annotation.StringRes;

import b.b.a.a.c.l;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.evdavan.aio.bean.YearData;
import com.evdavan.aio.bean.YearData2;
import com.evdavan.aio.vip.VipActivity;
import com.evdavan.model.SleepRecordStore;
import com.evdavan.aio.chart.HourAxisFormatter;
import com.evdavan.aio.chart.GradientLineRenderer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.android.support.v4.app.CommonFragment;
import util.android.view.ViewClickHelper;
import util.StatisticsUtil;
import util.ChartUtil;
import util.DateUtil;
import util.TimeFormatUtil;
import util.analytics.event.report.EventReporter;
import util.async.ASyncThreadManager;
import util.log.debug.LogUtil;

public class HistoryAllFragment extends CommonFragment {
    private static final String ASYNC_TAG = "HistoryMonthFragment";

    /**
     * Label budget for the y axes: when a step of 2 would give more than 14 labels, the debt,
     * sleep time, wake up and notes charts switch to a step of 3.
     */
    private static final int MAX_LABEL_COUNT = 14;

    /**
     * Message codes for uiHandler: SHOW raises the loading view and sets isLoading, HIDE clears
     * both and redraws through updateUi.
     */
    private static final int MSG_SHOW_LOADING  = 0;
    private static final int MSG_HIDE_LOADING  = 1;

    /**
     * Sorted by dateTimeStamp in computeStatics, so the last element is the newest month and sets
     * lastYear/lastMonth.
     */
    private List<YearData> yearDataList;
    /**
     * Shared x labels for all five line charts; it holds one more item than yearDataList because
     * slot 0 is added before the first record.
     */
    private List<String> xLabels;
    private List<String> debtLabels;
    /**
     * Filled by the draw methods, one label per whole hour from the axis minimum upward, so
     * position i labels hour min+i.
     */
    private List<String> sleepTimeAxisLabels;
    private List<String> wakeUpAxisLabels;
    private List<Drawable> noteIcons;

    private String[] monthNames;
    private Calendar calendar;

    private float averageScore;
    private double averageDuration;
    private double averageSleepTime;
    private double averageWakeUpTime;

    /**
     * Entries use x = index + 1 to line up with xLabels; months without an end time get no entry,
     * which leaves gaps in the lines.
     */
    private List<Entry> durationEntries;
    private List<Entry> sleepTimeEntries;
    private List<Entry> wakeUpEntries;
    private List<Entry> debtEntries;
    private List<Entry> goalEntries;
    private List<BarEntry> notesEntries;

    /**
     * Start values that the first valid month replaces; maxDebt starts at 0, so it never drops
     * below 0 and the debt axis top is at least 2.
     */
    private float minDebt = 24;
    private float maxDebt = 0;
    private long maxNotesSum = 0;
    /**
     * Longest monthly average duration in hours; it picks a fixed 0..n+1 axis in drawDurationChart
     * when below 6.
     */
    private float maxDuration;

    /**
     * Hour sentinels that computeStatics narrows with each start/end hour, then widens by 1 below
     * and 2 above before drawing.
     */
    private int minSleepTimeHour = 24; //开始入睡时间最小值
    private int maxSleepTime = -24; //开始入睡时间最大值
    private int minWakeUpTime = 24; //起床时间最小值
    private int maxWakeUpTime = -24; //起床时间最大值

    private TextView scoreAverageView;
    private TextView durationAverageView;
    private TextView sleepTimeAverageView;
    private TextView wakeUpAverageView;
    private LineChart durationChart;
    private LineChart sleepTimeChart;
    private LineChart wakeUpChart;
    private LineChart debtChart;
    private LineChart goalChart;
    private BarChart notesChart;

    private View loadingView;
    private View notesContainer;

    /**
     * Set false when all five note sums are zero, which hides the notes chart container.
     */
    private boolean hasNotes = true;

    /**
     * Guards loadData against starting a second load; it is set and cleared only inside uiHandler.
     */
    private boolean isLoading = false;

    /**
     * Replaces every list and resets every range field to its sentinel, so a refresh does not
     * append to the previous year's entries or keep stale min/max values.
     */
    private void resetData() {
        yearDataList = new ArrayList<>();
        xLabels = new ArrayList<>();
        debtLabels = new ArrayList<>();
        sleepTimeAxisLabels = new ArrayList<>();
        wakeUpAxisLabels = new ArrayList<>();
        durationEntries = new ArrayList<>();
        sleepTimeEntries = new ArrayList<>();
        wakeUpEntries = new ArrayList<>();
        debtEntries = new ArrayList<>();
        goalEntries = new ArrayList<>();
        notesEntries = new ArrayList<>();
        calendar = Calendar.getInstance();
        minDebt = 24;
        maxDebt = 0;
        maxNotesSum = 0;
        maxDuration = 0;
        minSleepTimeHour = 24;
        maxSleepTime = -24;
        minWakeUpTime = 24;
        maxWakeUpTime = -24;
        hasNotes = true;
    }

    /**
     * Returns at once while a load is in progress; otherwise it queues the loading message first,
     * so the overlay appears before updateTask posts the hide message.
     */
    private void loadData() {
        if (isLoading) {
            return;
        }
        uiHandler.obtainMessage(MSG_SHOW_LOADING).sendToTarget();
        ASyncThreadManager.execute(ASYNC_TAG, () -> updateTask());
    }

    /**
     * Walks the records once, oldest first, and builds x labels, line entries, note totals, axis
     * ranges and averages. Does nothing for a null or empty list. Months must be 1..12, because
     * they index monthNames directly.
     */
    private void computeStatics() {
        if (yearDataList != null && yearDataList.size() > 0) {
            // The comparator sorts in place and changes the list that loadRecords stored.
            Collections.sort(yearDataList, (o1, o2) -> o1.dateTimeStamp < o2.dateTimeStamp ? -1 : 1);
            YearData lastData = yearDataList.get(yearDataList.size() - 1);
            int lastYear = lastData.getYear();
            int lastMonth = lastData.getMonth();

            long durations = 0;
            long sleepTime = 0;
            long wakeUpTime = 0;
            int validDataCount = 0;
            long bathroomSum = 0;
            long drinkSum = 0;
            long sexSum = 0;
            long dreamSum = 0;
            long babySum = 0;
            float score = 0;
            // Index -1 adds the extra label at x = 0 before any record is read. It is named after
            // the newest month, not the first record.
            for (int index = -1; index < yearDataList.size(); index++) {
                if (index == -1) {
                    // The year is only appended for Nov, Dec, Jan and Feb, and here it is the
                    // newest year minus 1. For example, a newest record in month 1 of year Y gives
                    // monthNames[0] plus Y-1.
                    if (lastMonth == 12 || lastMonth == 11 || lastMonth == 1 || lastMonth == 2) {
                        xLabels.add(monthNames[lastMonth - 1] + "\n\n" + (lastData.getYear() - 1));
                    } else {
                        xLabels.add(monthNames[lastMonth - 1] + "\n\n");
                    }

                    continue;
                }

                YearData data = yearDataList.get(index);
                int month = data.getMonth();
                int year = data.getYear();
                // Only odd indices show a month name, so every other x slot is blank. Nov/Dec of
                // the newest year carry no year, while other winter months do.
                if (index % 2 == 0) {
                    xLabels.add("");
                } else if (month == 12 || month == 11 || month == 1 || month == 2) {
                    if (lastYear == year && (month == 12 || month == 11)) {
                        xLabels.add(monthNames[month - 1] + "\n\n");
                    } else {
                        xLabels.add(monthNames[month - 1] + "\n\n" + year);
                    }
                } else {
                    xLabels.add(monthNames[month - 1] + "\n\n");
                }

                // The label is already added above, so a month without an end time keeps its x
                // slot but adds nothing to the sums or entries.
                if (TextUtils.isEmpty(data.getEndTime())) {
                    continue;
                }

                score += data.getScore();
                durations += data.getDuration();
                bathroomSum += data.getBathroomCount();
                drinkSum += data.getDrinkCount();
                sexSum += data.getSexCount();
                dreamSum += data.getDreamCount();
                babySum += data.getBabyCount();
                validDataCount++;

                // The sums only grow, so after the loop this equals the largest of the five final
                // note totals; it sets the notes axis height.
                maxNotesSum = Math.max(maxNotesSum, bathroomSum);
                maxNotesSum = Math.max(maxNotesSum, drinkSum);
                maxNotesSum = Math.max(maxNotesSum, sexSum);
                maxNotesSum = Math.max(maxNotesSum, dreamSum);
                maxNotesSum = Math.max(maxNotesSum, babySum);

                // Milliseconds to hours, e.g. 27,000,000 ms / 3,600,000 = 7.5 h.
                float duration = (float) data.getDuration() / (60L * 60 * 1000);
                maxDuration = Math.max(maxDuration, duration);
                //入睡时间
                int startHour = data.getStartHour();
                int startMinute = data.getStartMinute();
                float startTime = (float) startHour + (float) startMinute / 60;

                int endHour = data.getEndHour();
                int endMinute = data.getEndMinute();
                //先按大于12点, 为当天来计算
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, startHour);
                calendar.set(Calendar.MINUTE, startMinute);
                //如果小于12点, 为次日来计算
                if (startHour < 12) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                sleepTime += calendar.getTimeInMillis();

                //起床时间
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, endHour);
                calendar.set(Calendar.MINUTE, endMinute);
                wakeUpTime += calendar.getTimeInMillis();
                //睡眠时长
                Entry durationEntry = new Entry(index + 1, duration);

                //开始入睡时间
                minSleepTimeHour = Math.min(minSleepTimeHour, startHour);
                maxSleepTime = Math.max(maxSleepTime, startHour);
                Entry sleepTimeEntry = new Entry(index + 1, startTime);

                //起床时间
                minWakeUpTime = Math.min(minWakeUpTime, endHour);
                maxWakeUpTime = Math.max(maxWakeUpTime, endHour);
                Entry wakeUpEntry = new Entry(index + 1, (float) endHour + (float) endMinute / 60);

                //时长债
                float debb = (float) (data.getDuration() - data.getGoalDuration()) * 1f / (float) (60 * 60 * 1000);
                minDebt = Math.min(minDebt, debb);
                maxDebt = Math.max(maxDebt, debb);
                Entry debbEntry = new Entry(index + 1, debb);

                //目标达成率
                float goal = (float) data.getDuration() * 1f / (float) data.getGoalDuration();
                if (goal > 1.3f) {
                    goal = 1.3f;
                }
                Entry goalEntry = new Entry(index + 1, goal);
                durationEntries.add(durationEntry);
                sleepTimeEntries.add(sleepTimeEntry);
                wakeUpEntries.add(wakeUpEntry);
                debtEntries.add(debbEntry);
                goalEntries.add(goalEntry);
            }

            //扩大小时范围: 上限加2, 下限减1
            maxSleepTime = maxSleepTime + 1 + 1;
            maxWakeUpTime = maxWakeUpTime + 1 + 1;
            minSleepTimeHour = minSleepTimeHour - 1;
            minWakeUpTime = minWakeUpTime - 1;
            //添加笔记
            notesEntries.add(new BarEntry(0, bathroomSum));
            notesEntries.add(new BarEntry(1, drinkSum));
            notesEntries.add(new BarEntry(2, sexSum));
            notesEntries.add(new BarEntry(3, dreamSum));
            notesEntries.add(new BarEntry(4, babySum));

            if (bathroomSum == 0 && drinkSum == 0 && sexSum == 0 && dreamSum == 0 && babySum == 0) {
                hasNotes = false;
            }

            // The denominator simplifies to validDataCount, so months without an end time are left
            // out of every average. Sleep and wake-up averages are mean epoch milliseconds, not
            // hours.
            averageScore = (float) StatisticsUtil.averageRounded(score, yearDataList.size() - (yearDataList.size() - validDataCount), 1);
            averageDuration = StatisticsUtil.average(durations, yearDataList.size() - (yearDataList.size() - validDataCount));
            averageSleepTime = StatisticsUtil.average(sleepTime, yearDataList.size() - (yearDataList.size() - validDataCount));
            averageWakeUpTime = StatisticsUtil.average(wakeUpTime, yearDataList.size() - (yearDataList.size() - validDataCount));
        }

    }
    private String getStringById(@StringRes int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * Chooses the data source and runs on the thread that ASyncThreadManager gives updateTask. It
     * quits if the fragment has no context or is not added. Every branch calls resetData before
     * filling fields again.
     */
    private void loadRecords() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        // Non-VIP users always see the bundled sample year, whatever is stored.
        if (!VipActivity.isVip(getContext())) {
            resetData();
            loadFakeData();
            return;
        }
        // If the week or month fragment has switched to sample data, the year view uses sample
        // data as well.
        if (HistoryWeekFragment.useFakeData || HistoryMonthFragment.useFakeData) {
            resetData();
            loadFakeData();
        } else {
            resetData();
            yearDataList = SleepRecordStore.getInstance(getContext()).queryYearData();
            if (yearDataList != null && yearDataList.size() > 0) {
                computeStatics();
            } else {
                // An empty or null query result falls back to the sample year, so the charts are
                // never drawn from an empty set here.
                loadFakeData();
            }
        }
    }

    /**
     * Draws signed debt hours with a y range padded by 2 h on each side and kept to an even span.
     * The zero line is drawn so surplus and deficit can be told apart. Exceptions are printed and
     * the chart is left as it was.
     */
    private void drawDebtChart() {
        try {
            ChartUtil.initLineChart(debtChart, xLabels, 2);
            AxisBase xAxis = debtChart.getXAxis();
            xAxis.i0(-0.5f);
            xAxis.g0(xLabels.size() - 0.5f);

            // Example: minDebt -1.4 and maxDebt 1.6 round to -1 and 2, which gives -3..4. The span
            // 7 is odd, so maxLabel becomes 5, the span is 8, and labelCount is 8/2+1 = 5.
            int minLabel = Math.round(minDebt) - 2;
            int maxLabel = Math.round(maxDebt) + 2;
            if ((maxLabel - minLabel) % 2 != 0) {
                maxLabel++;
            }
            // After the bump above the span is even, so temp is 0 here. It only becomes nonzero in
            // the step-of-3 branch, e.g. span 28 gives 15 labels > 14, so temp = 2 and labelCount
            // = 30/3+1 = 11.
            int temp = (maxLabel - minLabel) % 2 == 0 ? 0 : 2 - (maxLabel - minLabel) % 2;
            YAxis yAxis = debtChart.getAxisLeft();
            int labelCount = (temp + maxLabel - minLabel) / 2 + 1;
            if (labelCount > MAX_LABEL_COUNT) {
                //label超过最大数量 3个间隔平均计算
                temp = (maxLabel - minLabel) % 3 == 0 ? 0 : 3 - (maxLabel - minLabel) % 3;
                labelCount = (temp + maxLabel - minLabel) / 3 + 1;
            }

            // The cast truncates toward zero, so -1.5 is shown as "-1h".
            yAxis.C0(new l() {
                @Override
                public String h(float value) {
                    return (int) value + "h";
                }
            });
            //y轴设定最大值和最小值
            yAxis.i0(minLabel);
            yAxis.g0(maxLabel + temp);
            yAxis.q0(1);
            //y轴分段
            yAxis.setLabelCount(maxLabel - minLabel == 2 ? labelCount + 1 : labelCount, true);
            yAxis.V0(false);
            //值为0的显示
            ChartUtil.addLimitLine(debtChart, 0f, "", Color.parseColor("#1A979797"), true);
            //增加颜色动态显示
            GradientLineRenderer renderer = new GradientLineRenderer(debtChart, debtChart.getAnimator(), debtChart.getViewPortHandler());
            renderer.setGradient(true, new float[]{0f}, new int[]{Color.parseColor("#54D4F6"), Color.parseColor("#FFB281")});
            debtChart.setRenderer(renderer);
            ChartUtil.setLineData(debtChart, debtEntries, LineDataSet.Mode.CUBIC_BEZIER, Color.parseColor("#54D4F6"),
                    getResources().getDrawable(R.drawable.line_gradient_bg_shape_all_sleep),
                    2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Duration axis starts at 0. Under 6 h the top is the whole hour above maxDuration with one
     * label per hour; for example, 4.7 gives a top of 5 and 6 labels, 0..5.
     */
    private void drawDurationChart() {
        try {
            ChartUtil.initLineChart(durationChart, xLabels, 2);
            AxisBase xAxis = durationChart.getXAxis();
            xAxis.i0(-0.5f);
            xAxis.g0(xLabels.size() - 0.5f);

            AxisBase yAxis = durationChart.getAxisLeft();
            yAxis.i0(0);
            if (maxDuration < 6) {
                yAxis.g0((int) maxDuration + 1);
                int labelCount = (int) maxDuration + 2;
                yAxis.setLabelCount(labelCount, true);
            } else {
                yAxis.a0();
            }
            yAxis.C0(new l() {
                @Override
                public String h(float value) {
                    return (int) value + "h";
                }
            });

            ChartUtil.setLineData(durationChart, durationEntries, LineDataSet.Mode.CUBIC_BEZIER, Color.parseColor("#5A7AF0"),
                    getResources().getDrawable(R.drawable.line_gradient_bg_shape_all_duration),
                    2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads year.json from assets into YearData2 and fills the parsed fields that the store would
     * supply: year, month, start/end hour and minute, and dateTimeStamp. Then it runs
     * computeStatics. Any failure is logged and computeStatics is skipped, leaving the reset
     * fields empty.
     */
    private void loadFakeData() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            InputStream inputStream = getContext().getResources().getAssets().open("year.json");

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            String jsonStr = stringBuilder.toString();

            Gson gson = new Gson();
            YearData2 yearData2 = gson.fromJson(jsonStr, YearData2.class);
            yearDataList = yearData2.getData();
            for (YearData data : yearDataList) {
                String yearStr = data.getDate();
                // Date text must start with year-month separated by '-', as parsed below and again
                // by DateUtil.DEFAULT_PATTERN for the timestamp.
                String[] dateParts = yearStr.split("-");
                String year = dateParts[0];
                String month = dateParts[1];
                data.setYear(Integer.parseInt(year));
                data.setMonth(Integer.parseInt(month));

                String starTime = data.getStartTime();
                String endTime = data.getEndTime();
                // Times are parsed only when the month has an end time, which matches the months
                // computeStatics counts. The start time is then expected to be present in HH:mm
                // form.
                if (!TextUtils.isEmpty(endTime)) {
                    String[] startParts = starTime.split(":");
                    String startHour = startParts[0];
                    String startMinute = startParts[1];
                    data.setStartHour(Integer.parseInt(startHour));
                    data.setStartMinute(Integer.parseInt(startMinute));
                    String[] endParts = endTime.split(":");
                    String endHour = endParts[0];
                    String endMinute = endParts[1];
                    data.setEndHour(Integer.parseInt(endHour));
                    data.setEndMinute(Integer.parseInt(endMinute));
                }
                data.dateTimeStamp = DateUtil.parseToMillis(yearStr, DateUtil.DEFAULT_PATTERN);
            }
            computeStatics();
        } catch (Throwable tr) {
            tr.printStackTrace();
            LogUtil.d("mira", "initFakeData e = " + tr);
        }
    }

    /**
     * Goal ratio chart with a fixed 0..1.4 range. It has no try/catch, so an exception reaches
     * updateUi's catch and drawNotesChart is then skipped.
     */
    private void drawGoalChart() {
        ChartUtil.initLineChart(goalChart, xLabels, 2);
        AxisBase xAxis = goalChart.getXAxis();
        xAxis.i0(-0.5f);
        xAxis.g0(xLabels.size() - 0.5f);
        //y轴
        YAxis yAxis = goalChart.getAxisLeft();
        yAxis.i0(0);
        yAxis.g0(1.4f);
        // 8 forced labels over 0..1.4 give a step of 0.2, shown as 0% to 140% by the formatter
        // below.
        yAxis.setLabelCount(8, true);

        yAxis.U0(false);

        yAxis.C0(new l() {
            @Override
            public String h(float value) {
                return (int) (value * 100) + "%";
            }
        });


        ChartUtil.setLineData(goalChart, goalEntries, LineDataSet.Mode.CUBIC_BEZIER, Color.parseColor("#5A7AF0"),
                getResources().getDrawable(R.drawable.line_gradient_bg_shape_all_duration),
                2);
    }

    /**
     * Bar chart of the five yearly note totals. The y top is maxNotesSum rounded up to the step,
     * so the bars fill the axis.
     */
    private void drawNotesChart() {
        if (!hasNotes) {
            notesContainer.setVisibility(View.GONE);
            return;
        }
        notesContainer.setVisibility(View.VISIBLE);
        ChartUtil.initBarChart(notesChart, null, 0);
        b.b.a.a.j.b_2 barChartRender = (b.b.a.a.j.b_2) notesChart.getRenderer();
        barChartRender.s(100);
        int tempSum = (int)maxNotesSum;

        int temp = (tempSum % 2) == 0 ? 0 : (2 - (tempSum % 2));
        int labelCount = (tempSum + temp) / 2 + 1;
        // Small totals get one label per count, e.g. 4 gives labels 0..4. Otherwise it uses step
        // 2, e.g. 9 gives a top of 10 and 6 labels. Above 14 labels it uses step 3, e.g. 30 gives
        // 16 labels, then a top of 30 and 11 labels.
        if (tempSum < 6) {
            temp = 0;
            labelCount = tempSum + 1;
        }  else if (labelCount > MAX_LABEL_COUNT) {
            //label超过最大数量 3个间隔平均计算
            temp = tempSum % 3 == 0 ? 0 : 3 - tempSum % 3;
            labelCount = (temp + tempSum) / 3 + 1;
        }
        
        AxisBase yAxis = notesChart.getAxisLeft();
        yAxis.i0(0);
        //y轴设定最大值和最小值
        yAxis.g0(tempSum + temp);
        yAxis.q0(1);
        //y轴分段
        yAxis.setLabelCount(labelCount, true);

        notesChart.getXAxis().v0(noteIcons);

        notesChart.setExtraBottomOffset(32);

        ChartUtil.setBarData(notesChart, notesEntries, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"), true);
    }

    private void drawSleepTimeChart() {
        try {
            ChartUtil.initLineChart(sleepTimeChart, xLabels, 2);
            AxisBase xAxis = sleepTimeChart.getXAxis();
            xAxis.i0(-0.5f);
            xAxis.g0(xLabels.size() - 0.5f);

            AxisBase yAxis = sleepTimeChart.getAxisLeft();
            yAxis.i0(minSleepTimeHour);

            int temp = (maxSleepTime - minSleepTimeHour) % 2 == 0 ? 0 : 2 - (maxSleepTime - minSleepTimeHour) % 2;
            int labelCount = (temp + maxSleepTime - minSleepTimeHour) / 2 + 1;
            if (labelCount > MAX_LABEL_COUNT) {
                //label超过最大数量 3个间隔平均计算
                temp = (maxSleepTime - minSleepTimeHour) % 3 == 0 ? 0 : 3 - (maxSleepTime - minSleepTimeHour) % 3;
                labelCount = (temp + maxSleepTime - minSleepTimeHour) / 3 + 1;
            }
            //y轴设定最大值和最小值
            yAxis.g0(maxSleepTime + temp);
            yAxis.q0(1);
            //y轴分段
            yAxis.setLabelCount(maxSleepTime - minSleepTimeHour == 2 ? labelCount + 1 : labelCount, true);

            // With ':' as the decimal separator, 22 prints as "22:00", 23.59 as "23:59" and 0.01
            // as "00:01".
            DecimalFormat decimalFormat = new DecimalFormat("00.00");//构造方法的字符格式这里如果小数不足2位,会以0补齐,并且包括整数部分
            DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
            decimalFormatSymbols.setDecimalSeparator(':');

            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

            // One label per whole hour from the axis minimum to its padded top. Hours below 0 wrap
            // by +24, e.g. -1 becomes "23:00", and hours of 24 or more are pinned to "23:59".
            for (int hour = minSleepTimeHour; hour <= maxSleepTime + temp; hour++) {
                String label = "";
                if (hour <= -24) {
                    label = decimalFormat.format(0.01); //保证前几项时间的格式, 都为 00:01
                } else if (hour < 0) {
                    label = decimalFormat.format(hour + 24);
                } else if (hour >= 24) {
                    label = decimalFormat.format(23.59); //保证前几项时间的格式, 都为 23:59
                } else {
                    label = decimalFormat.format(hour);
                }
                sleepTimeAxisLabels.add(label);
            }
            if (sleepTimeAxisLabels.size() > 0) {
                // The formatter gets the list and its starting hour, so it can map an axis value
                // back to list position value - min.
                yAxis.C0(new HourAxisFormatter(sleepTimeAxisLabels, minSleepTimeHour));
            }

            ChartUtil.setLineData(sleepTimeChart, sleepTimeEntries, LineDataSet.Mode.CUBIC_BEZIER, Color.parseColor("#54D4F6"),
                    getResources().getDrawable(R.drawable.line_gradient_bg_shape_all_sleep),
                    2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.fragment_history_all;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup collection, Bundle savedInstanceState) {
        // monthNames and noteIcons are set before loadData, because computeStatics indexes
        // monthNames and drawNotesChart uses noteIcons.
        EventBus.getDefault().v(this);
        monthNames = getContext().getResources().getStringArray(R.array.month_string_array);
        noteIcons = new ArrayList<>();
        noteIcons.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_bathroom));
        noteIcons.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_drink));
        noteIcons.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_sex));
        noteIcons.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_dream));
        noteIcons.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_baby));
        bindViews();
        loadData();
    }

    private final ViewClickHelper.OnClickListener<View> emptyClickListener = view -> {};

    /**
     * Caches the views that updateUi and the draw methods use; it must run before any uiHandler
     * message is handled.
     */
    private void bindViews() {
        loadingView = findViewById(R.id.loading);
        notesContainer = findViewById(R.id.chart_notes_container);
        loadingView.setBackgroundResource(R.color.activity_bg);

        scoreAverageView = (TextView) findViewById(R.id.score_average);
        durationAverageView = (TextView) findViewById(R.id.duration_average);
        sleepTimeAverageView = (TextView) findViewById(R.id.sleep_time_average);
        wakeUpAverageView = (TextView) findViewById(R.id.wake_up_average);
        //各种图表
        durationChart = (LineChart) findViewById(R.id.chart_duration);
        sleepTimeChart = (LineChart) findViewById(R.id.chart_sleep_time);
        wakeUpChart = (LineChart) findViewById(R.id.chart_wake_up);
        debtChart = (LineChart) findViewById(R.id.chart_debt);
        goalChart = (LineChart) findViewById(R.id.chart_goal);
        notesChart = (BarChart) findViewById(R.id.chart_notes);
    }

    /**
     * Same labeling scheme as the sleep time chart, using the wake-up hour range widened in
     * computeStatics.
     */
    private void drawWakeUpChart() {
        try {
            ChartUtil.initLineChart(wakeUpChart, xLabels, 2);
            AxisBase xAxis = wakeUpChart.getXAxis();
            xAxis.i0(-0.5f);
            xAxis.g0(xLabels.size() - 0.5f);

            int temp = (maxWakeUpTime - minWakeUpTime) % 2 == 0 ? 0 : 2 - (maxWakeUpTime - minWakeUpTime) % 2;
            int labelCount = (temp + maxWakeUpTime - minWakeUpTime) / 2 + 1;
            if (labelCount > MAX_LABEL_COUNT) {
                //label超过最大数量 3个间隔平均计算
                temp = (maxWakeUpTime - minWakeUpTime) % 3 == 0 ? 0 : 3 - (maxWakeUpTime - minWakeUpTime) % 3;
                labelCount = (temp + maxWakeUpTime - minWakeUpTime) / 3 + 1;
            }

            AxisBase yAxis = wakeUpChart.getAxisLeft();
            //y轴设定最大值和最小值
            yAxis.i0(minWakeUpTime);
            yAxis.g0(maxWakeUpTime + temp);
            yAxis.q0(1);
            //y轴分段
            yAxis.setLabelCount(maxWakeUpTime - minWakeUpTime == 2 ? labelCount + 1 : labelCount, true);

            DecimalFormat decimalFormat = new DecimalFormat("00.00");//构造方法的字符格式这里如果小数不足2位,会以0补齐,并且包括整数部分
            DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
            decimalFormatSymbols.setDecimalSeparator(':');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

            for (int hour = minWakeUpTime; hour <= maxWakeUpTime + temp; hour++) {
                String label = "";
                if (hour <= -24) {
                    label = decimalFormat.format(0.01); //保证前几项时间的格式, 都为 00:01
                } else if (hour < 0) {
                    label = decimalFormat.format(hour + 24);
                } else if (hour >= 24) {
                    label = decimalFormat.format(23.59); //保证前几项时间的格式, 都为 23:59
                } else {
                    label = decimalFormat.format(hour);
                }
                wakeUpAxisLabels.add(label);
            }
            if (wakeUpAxisLabels.size() > 0) {
                yAxis.C0(new HourAxisFormatter(wakeUpAxisLabels, minWakeUpTime));
            }

            ChartUtil.setLineData(wakeUpChart, wakeUpEntries, LineDataSet.Mode.CUBIC_BEZIER, Color.parseColor("#2EE5BC"),
                    getResources().getDrawable(R.drawable.line_gradient_bg_shape_all_wakeup),
                    2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The hide message is posted on success and on failure alike, so the loading view always
     * clears and updateUi redraws from whatever state loadRecords left.
     */
    private void updateTask() {
        try {
            loadRecords();
            uiHandler.obtainMessage(MSG_HIDE_LOADING).sendToTarget();
        } catch (Throwable tr) {
            String exception = "UpdateTask -- " + tr.toString();
            uiHandler.obtainMessage(MSG_HIDE_LOADING).sendToTarget();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().A(this);
        // Drops queued SHOW/HIDE messages, so a load that finishes after the view is gone does not
        // reach updateUi through a pending message.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            final int msgType = msg.what;
            if (msgType == MSG_SHOW_LOADING) {
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
            } else if (msgType == MSG_HIDE_LOADING) {
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                updateUi();
            }
        }
    };

    /**
     * Fills the four averages, then draws every chart from the fields computeStatics set. It
     * returns early once the fragment is detached, and one catch covers all steps.
     */
    private void updateUi() {
        try {
            if (getContext() == null) {
                return;
            }

            if (!isAdded()) {
                return;
            }

            scoreAverageView.setText(String.valueOf(averageScore));
            durationAverageView.setText(TimeFormatUtil.formatDuration(getContext(), (long) averageDuration, getResources().getColor(R.color.white_transparent_50), 14));
            // Averages are mean epoch milliseconds from computeStatics, so formatting them as a
            // time of day gives the average clock time.
            sleepTimeAverageView.setText(SleepFragment.TIME_FORMAT.format(averageSleepTime));
            wakeUpAverageView.setText(SleepFragment.TIME_FORMAT.format(averageWakeUpTime));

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

    @Override
    public void onUserFirstVisible() {
        super.onUserFirstVisible();
    }

    @Override
    public void onUserVisible(boolean isFirstVisible) {
        super.onUserVisible(isFirstVisible);
        if (isFirstVisible) {
            EventReporter.logEvent(getContext(),"Trend_inside_year_Show");
            if (VipActivity.isVip(getContext())) {
                EventReporter.logEvent(getContext(),"Trend_Pro_inside_year_Show");
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        loadData();
    }

    /**
     * Empty marker event; posting it reaches onEventMainThread, which starts a reload.
     */
    public static class RefreshEvent {
    }
}
