/*
 * Loads up to a week of nightly sleep digests and turns them into chart series, axis bounds and
 * averages for eight charts and four summary texts. The digests come from SleepDbHelper when
 * VipActivity.isVip is true, and from a bundled JSON asset otherwise. requestData posts message 0
 * to show the loading view, then runs reload on a background executor. reload calls loadDigests,
 * which resets the fields, collects digests and calls computeStatistics, and then posts message 1.
 * The handler then posts a HistoryVisibilityEvent and calls updateViews, which reads the fields
 * the background work filled. Bedtimes before midnight are kept as negative hours (hour − 24)
 * throughout, so a night's hours increase across midnight.
 */
package com.evdavan.aio;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.evdavan.aio.bean.HistoryDigest;
import com.evdavan.aio.vip.BillingManager;
import com.evdavan.aio.vip.VipActivity;
import com.evdavan.model.SleepDbHelper;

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

public class HistoryWeekFragment extends util.common.ui.fragment.base.BaseLazyFragment {

    /**
     * Static flags written during loading and carried to listeners in the HistoryVisibilityEvent
     * posted by the handler.
     */
    public static boolean useFakeData, showVipLock;
    private List<HistoryDigest> digests;
    /**
     * Bar entries for four charts, indexed by the digest's position after sorting. noteEntries
     * always holds five bars, one per note category.
     */
    private List<b.a.a.a.d.c_2> durationBars, regularityEntries, noteEntries, goalEntries;
    private List<String> dateLabels, sleepTimeLabels, wakeUpLabels, regularityLabels;
    /**
     * Line entries whose x is the digest index and whose y is an hour in the
     * negative-before-midnight convention, debt hours or fall-asleep minutes.
     */
    private List<b.a.a.a.d.o> sleepTimeEntries, wakeUpEntries, debtEntries, fallAsleepEntries;
    private List<Drawable> noteDrawables;
    private Calendar calendar;
    private String[] weekLabels;
    /**
     * Hour bounds in the negative-before-midnight convention. The min fields start at 24 and are
     * lowered by data; the max fields are raised by data and then bumped by one.
     */
    private int minSleepHour, maxSleepHour;
    private int minSleepTimeHour, maxSleepTimeHour;
    private int minWakeUpHour, maxWakeUpHour;
    private float maxDurationHours;
    private float minDebtHours, maxDebtHours;
    private float maxFallAsleepMinutes;
    /**
     * Ends up as the largest of the five note totals, because it is compared against running sums
     * that finish at the totals.
     */
    private long maxNoteCount;
    private boolean hasNotes = true;
    private double averageScore, averageDuration, averageSleepTime, averageWakeUpTime;
    private View loadingView;
    private View notesContainer;
    private TextView scoreAverageText;
    private TextView durationAverageText;
    private TextView sleepTimeAverageText;
    private TextView wakeUpAverageText;
    private BarChart durationChart, regularityChart;
    private LineChart sleepTimeChart, wakeUpChart, debtChart;
    private BarChart goalChart, notesChart;
    private LineChart fallAsleepChart;

    /**
     * Must run before any digest is collected, because every bound is a running min/max.
     * maxSleepHour and maxDebtHours start at 0, so midnight and zero debt always stay within those
     * ranges.
     */
    private void resetData() {
        digests = new ArrayList<>();
        dateLabels = new ArrayList<>();
        regularityLabels = new ArrayList<>();
        sleepTimeLabels = new ArrayList<>();
        wakeUpLabels = new ArrayList<>();
        durationBars = new ArrayList<>();
        regularityEntries = new ArrayList<>();
        sleepTimeEntries = new ArrayList<>();
        wakeUpEntries = new ArrayList<>();
        debtEntries = new ArrayList<>();
        goalEntries = new ArrayList<>();
        fallAsleepEntries = new ArrayList<>();
        noteEntries = new ArrayList<>();
        calendar = Calendar.getInstance();
        minSleepHour = 24;
        maxSleepHour = 0;

        minDebtHours = 24f;
        maxDebtHours = 0;
        maxNoteCount = 0;
        maxDurationHours = 0;
        maxFallAsleepMinutes = 0;
        minSleepTimeHour = 24;
        maxSleepTimeHour = -24;
        minWakeUpHour = 24;
        maxWakeUpHour = -24;
    }

    /**
     * Fills the digest list and bounds on the background thread. It ends in one of three ways:
     * sample data with the lock flag set, sample data when too few real nights are found, or real
     * data passed to computeStatistics.
     */
    private void loadDigests() {
        if (o() == null) {
            return;
        }

        if (!O()) {
            return;
        }

        // Users without VIP, or with too few recorded nights, are shown sample data from the assets
        if (!VipActivity.isVip(o())) {
            useFakeData = false;
            showVipLock = true;
            resetData();
            loadFakeData();
            return;
        }
        useFakeData = false;
        showVipLock = false;
        resetData();
        // Only the two entries of this array are used: [0] is the day the backward walk starts
        // from and [1] bounds how far it may go.
        long[] enableInterval = SleepDbHelper.getInstance(o()).getEnableInterval(System.currentTimeMillis());
        if (enableInterval == null) {
            useFakeData = true;
            showVipLock = true;
            loadFakeData();
            return;
        }
        HistoryDigest digest;
        int offset = 0;
        Calendar calendar1;
        // Steps back one day per pass from enableInterval[0], asking the database for that day's
        // digest. Days without a digest add nothing.
        do {
            calendar.setTimeInMillis(enableInterval[0]);
            calendar.add(Calendar.DATE, offset);
            digest = SleepDbHelper.getInstance(o()).getHistoryDigest(calendar.getTimeInMillis());
            offset--;
            if (digest != null) {
                digests.add(digest);
                calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(digest.sectionStartDate);
                int startHour = calendar1.get(Calendar.HOUR_OF_DAY);
                calendar1.setTimeInMillis(digest.sectionEndDate);
                int endHour = calendar1.get(Calendar.HOUR_OF_DAY);
                // Hours before midnight are kept as negative offsets (hour - 24)
                minSleepHour = Math.min(minSleepHour, digest.isAfterMidnight ? startHour : startHour - 24);
                // If start and end fall on the same calendar day, the end hour counts as before
                // midnight (endHour − 24) unless the night is flagged after midnight.
                if (util.DateUtil.isSameDay(digest.sectionStartDate, digest.sectionEndDate, TimeZone.getDefault())) {
                    maxSleepHour = Math.max(maxSleepHour, endHour - 24);
                    if (digest.isAfterMidnight) {
                        maxSleepHour = Math.max(maxSleepHour, endHour);
                    }
                } else {
                    maxSleepHour = Math.max(maxSleepHour, endHour);
                }
            }
        } while (digests.size() < 7 && enableInterval[1] - calendar.getTimeInMillis() <= 24 * 3600L * 1000);

        // With fewer than three real nights the lists are rebuilt from the sample asset instead,
        // and both flags are set.
        if (digests.size() < 3) {
            useFakeData = true;
            showVipLock = true;
            resetData();
            loadFakeData();
            return;
        }

        // Raises the top by one hour so an end such as 06:30, recorded as hour 6, still lies
        // inside the axis.
        maxSleepHour += 1;

        computeStatistics();
    }

    /**
     * Walks the sorted digests once, appending one entry per night to every series and updating
     * bounds and sums, then derives the note bars and averages. Nothing happens for a null or
     * empty list.
     */
    private void computeStatistics() {
        if (digests != null && digests.size() > 0) {
            // Oldest night first, so index i is both the x position and the index into dateLabels.
            Collections.sort(digests, (first, second) -> first.sectionStartDate < second.sectionStartDate ? -1 : 1);
            float score = 0;
            long duration = 0, sleepTime = 0, wakeUpTime = 0;
            long noteBathCount = 0, noteSexCount = 0, noteDrinkCount = 0, noteDreamCount = 0, noteBabyCount = 0;
            for (int i = 0; i < digests.size(); i++) {
                HistoryDigest digest = digests.get(i);
                score += digest.score;
                duration += digest.duration;
                noteBathCount += digest.noteBathCount;
                noteDrinkCount += digest.noteDrinkCount;
                noteSexCount += digest.noteSexCount;
                noteDreamCount += digest.noteDreamCount;
                noteBabyCount += digest.noteBabyCount;

                maxNoteCount = Math.max(maxNoteCount, noteBathCount);
                maxNoteCount = Math.max(maxNoteCount, noteDrinkCount);
                maxNoteCount = Math.max(maxNoteCount, noteSexCount);
                maxNoteCount = Math.max(maxNoteCount, noteDreamCount);
                maxNoteCount = Math.max(maxNoteCount, noteBabyCount);

                // A night flagged after midnight is moved back one day, so its weekday and date
                // label belong to the evening before. The hour and minute read next do not change.
                calendar.setTimeInMillis(digest.isAfterMidnight ? digest.sectionStartDate - 24 * 3600000 : digest.sectionStartDate);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                int startHour = calendar.get(Calendar.HOUR_OF_DAY);
                int startMinute = calendar.get(Calendar.MINUTE);
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Rebuilds the bedtime on today's date so timestamps can be averaged. Hours before
                // 12 are moved to tomorrow: 23:30 and 00:30 become today 23:30 and tomorrow 00:30,
                // and their average is 00:00.
                calendar.set(Calendar.HOUR_OF_DAY, startHour);
                calendar.set(Calendar.MINUTE, startMinute);
                if (startHour < 12) {
                    calendar.add(Calendar.DATE, 1);
                }
                sleepTime += calendar.getTimeInMillis();
                // weekLabels is indexed by DAY_OF_WEEK − 1, so it must have seven entries starting
                // with Sunday.
                dateLabels.add(weekLabels[dayOfWeek - 1] + "\n\n" + SleepFragment.dayMonthFormat.format(digest.isAfterMidnight ? digest.sectionStartDate - 24 * 3600000 : digest.sectionStartDate));
                float durationHours = digest.duration / 3600000f;
                maxDurationHours = Math.max(maxDurationHours, durationHours);
                calendar.setTimeInMillis(digest.sectionEndDate);
                float bedTime = startHour + startMinute / 60f;
                calendar.setTimeInMillis(digest.sectionEndDate);
                int endHour = calendar.get(Calendar.HOUR_OF_DAY);
                int endMinute = calendar.get(Calendar.MINUTE);
                // The wake time is rebuilt on today's date without the next-day adjustment used
                // for bedtime, and is summed for averageWakeUpTime.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, endHour);
                calendar.set(Calendar.MINUTE, endMinute);
                wakeUpTime += calendar.getTimeInMillis();
                b.a.a.a.d.c_2 durationBar = new b.a.a.a.d.c_2(i, durationHours);
                float wakeUpTime1 = endHour + endMinute / 60f;
                // Two values per bar: how far the bedtime lies above minSleepHour, then the
                // duration in hours. Example: bedtime 23:30 (−0.5) with minSleepHour −2 gives 1.5,
                // followed by, say, 7.
                b.a.a.a.d.c_2 regularityBar = new b.a.a.a.d.c_2(i, new float[]{digest.isAfterMidnight ? bedTime - minSleepHour : (bedTime - 24 - minSleepHour), durationHours}, true);
                minSleepTimeHour = Math.min(minSleepTimeHour, digest.isAfterMidnight ? startHour : startHour - 24);
                maxSleepTimeHour = Math.max(maxSleepTimeHour, digest.isAfterMidnight ? startHour : startHour - 24);
                // Bedtime plotted in the negative-before-midnight convention: 23:30 becomes −0.5
                // and 01:15 after midnight stays 1.25.
                b.a.a.a.d.o sleepTimeEntry = new b.a.a.a.d.o(i, digest.isAfterMidnight ? bedTime : bedTime - 24);
                float wakeUpHour;
                // Same-day wake times not flagged after midnight become negative. For example, a
                // nap ending 15:30 plots at −8.5, while a night crossing midnight keeps the plain
                // clock hour.
                if (util.DateUtil.isSameDay(digest.sectionStartDate, digest.sectionEndDate, TimeZone.getDefault())) {
                    wakeUpTime1 = endHour + endMinute / 60f;
                    wakeUpTime1 -= 24;
                    wakeUpTime1 = digest.isAfterMidnight ? endHour + endMinute / 60f : wakeUpTime1;
                    wakeUpHour = digest.isAfterMidnight ? endHour : endHour - 24;
                } else {
                    wakeUpTime1 = endHour + endMinute / 60f;
                    wakeUpHour = endHour;
                }
                minWakeUpHour = (int) Math.min(minWakeUpHour, wakeUpHour);
                maxWakeUpHour = (int) Math.max(maxWakeUpHour, wakeUpHour);
                b.a.a.a.d.o regularityEntry = new b.a.a.a.d.o(i, wakeUpTime1);
                // Positive means more sleep than the goal. Example: 7 h against an 8 h goal gives
                // −1.
                float debtToHours = (float) (digest.duration - digest.goalDuration) * 1.0f / 3600000;
                minDebtHours = Math.min(minDebtHours, debtToHours);
                maxDebtHours = Math.max(maxDebtHours, debtToHours);
                b.a.a.a.d.o sleepDebtEntry = new b.a.a.a.d.o(i, debtToHours);
                // Ratio of actual to goal duration, capped at 1.2 so the goal chart's 0–1.2 axis
                // holds every bar. Example: 9 h against 7.5 h gives 1.2.
                float durationRatio = (float) digest.duration * 1.0f / digest.goalDuration;
                if (durationRatio > 1.2f) {
                    durationRatio = 1.2f;
                }
                b.a.a.a.d.c_2 durationGoalEntry = new b.a.a.a.d.c_2(i, durationRatio);
                durationBars.add(durationBar);
                regularityEntries.add(regularityBar);
                sleepTimeEntries.add(sleepTimeEntry);
                wakeUpEntries.add(regularityEntry);
                debtEntries.add(sleepDebtEntry);
                goalEntries.add(durationGoalEntry);
                float fallAsleep = digest.fallAsleepDuration / 60000f;
                maxFallAsleepMinutes = Math.max(maxFallAsleepMinutes, fallAsleep);
                fallAsleepEntries.add(new b.a.a.a.d.o(i, fallAsleep));
            }
            // Adds one hour so the latest bedtime and wake hour fall below the top of their axes.
            maxSleepTimeHour += 1;
            maxWakeUpHour += 1;
            // x positions 0–4 follow the same order as noteDrawables built in onCreateContentView:
            // bath, drink, sex, dream, baby.
            noteEntries.add(new b.a.a.a.d.c_2(0f, noteBathCount));
            noteEntries.add(new b.a.a.a.d.c_2(1f, noteDrinkCount));
            noteEntries.add(new b.a.a.a.d.c_2(2f, noteSexCount));
            noteEntries.add(new b.a.a.a.d.c_2(3f, noteDreamCount));
            noteEntries.add(new b.a.a.a.d.c_2(4f, noteBabyCount));
            // When all five totals are zero, setupNotesChart hides the notes container instead of
            // drawing.
            hasNotes = !(noteBathCount == 0 && noteDrinkCount == 0 && noteSexCount == 0 && noteDreamCount == 0 && noteBabyCount == 0);
            averageScore = util.MathUtil.averageRounded(score, digests.size(), 1);
            averageDuration = util.MathUtil.average(duration, digests.size());
            // Averages of the rebuilt timestamps, which the view formats back into clock times.
            averageSleepTime = util.MathUtil.average(sleepTime, digests.size());
            averageWakeUpTime = util.MathUtil.average(wakeUpTime, digests.size());
        }
    }

    /**
     * Reads the asset line by line into one string and parses it with Gson into a list of
     * HistoryDigest. It computes minSleepHour and maxSleepHour the same way as the database path,
     * then runs the same statistics. Any error is logged and the lists keep whatever they held.
     */
    private void loadFakeData() {
        try {
            String resultString;
            StringBuilder builder = new StringBuilder();
            InputStream is = o().getResources().getAssets().open("history_fake_data.json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            while ((resultString = reader.readLine()) != null) {
                builder.append(resultString);
            }
            reader.close();
            isr.close();
            is.close();
            resultString = builder.toString();
            Gson gson = new Gson();
            digests = gson.fromJson(resultString, new com.google.gson.reflect.TypeToken<List<HistoryDigest>>() {
            }.getType());
            for (HistoryDigest digest : digests) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(digest.sectionStartDate);
                int startHour = calendar1.get(Calendar.HOUR_OF_DAY);
                calendar1.setTimeInMillis(digest.sectionEndDate);
                int endHour = calendar1.get(Calendar.HOUR_OF_DAY);
                minSleepHour = Math.min(minSleepHour, digest.isAfterMidnight ? startHour : startHour - 24);
                if (util.DateUtil.isSameDay(digest.sectionStartDate, digest.sectionEndDate, TimeZone.getDefault())) {
                    maxSleepHour = Math.max(maxSleepHour, endHour - 24);
                    if (digest.isAfterMidnight) {
                        maxSleepHour = Math.max(maxSleepHour, endHour);
                    }
                } else {
                    maxSleepHour = Math.max(maxSleepHour, endHour);
                }
            }
            maxSleepHour += 1;
            computeStatistics();
        } catch (Throwable e) {
            e.printStackTrace();
            util.common.log.Logger.error("kai", "initFakeData e = " + e);
        }
    }

    /**
     * Runs on the handler after loading. Charts are set up in a fixed order. The goal, fall-asleep
     * and notes setups have no try of their own, so an exception there lands in this catch and
     * skips the charts after it.
     */
    private void updateViews() {
        try {
            if (o() == null) {
                return;
            }

            if (!O()) {
                return;
            }

            scoreAverageText.setText(String.valueOf(averageScore));
            durationAverageText.setText(util.TimeUtil.formatDuration((long) averageDuration));
            // This second setText replaces the plain text set just above with the styled version.
            durationAverageText.setText(util.TimeUtil.formatStyledDuration(o(), (long) averageDuration, C().getColor(R.color.white_transparent_50), 14));
            sleepTimeAverageText.setText(SleepFragment.time24hFormat.format(averageSleepTime));
            wakeUpAverageText.setText(SleepFragment.time24hFormat.format(averageWakeUpTime));
            setupDurationChart();
            setupRegularityChart();
            setupSleepTimeChart();
            setupWakeUpChart();
            setupDebtChart();
            setupGoalChart();
            setupFallAsleepChart();
            setupNotesChart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        loadingView = findViewById(R.id.loading);
        notesContainer = findViewById(R.id.chart_notes_container);
        loadingView.setBackgroundResource(R.color.activity_bg);
        scoreAverageText = (TextView) findViewById(R.id.score_average);
        durationAverageText = (TextView) findViewById(R.id.duration_average);
        sleepTimeAverageText = (TextView) findViewById(R.id.sleep_time_average);
        wakeUpAverageText = (TextView) findViewById(R.id.wake_up_average);
        durationChart = (BarChart) findViewById(R.id.chart_duration);
        regularityChart = (BarChart) findViewById(R.id.chart_regularity);
        sleepTimeChart = (LineChart) findViewById(R.id.chart_sleep_time);
        wakeUpChart = (LineChart) findViewById(R.id.chart_wake_up);
        debtChart = (LineChart) findViewById(R.id.chart_debt);
        goalChart = (BarChart) findViewById(R.id.chart_goal);
        fallAsleepChart = (LineChart) findViewById(R.id.chart_fall_asleep);
        notesChart = (BarChart) findViewById(R.id.chart_notes);
    }

    /**
     * When the longest night is under six hours, the axis gets whole-hour values from the ceiling
     * of the maximum. Example: 4.5 h passes 5, then 6.
     */
    private void setupDurationChart() {
        try {
            util.ChartUtil.initBarChart(durationChart, dateLabels);
            ((b.a.a.a.j.b_2) durationChart.getRenderer()).o(100f);
            b.a.a.a.c.a_2 leftAxis = durationChart.getAxisLeft();
            if (maxDurationHours < 6) {
                leftAxis.R(maxDurationHours > (int) maxDurationHours ? (int) maxDurationHours + 1 : (int) maxDurationHours);
                leftAxis.b0(maxDurationHours > (int) maxDurationHours ? (int) maxDurationHours + 2 : (int) maxDurationHours + 1, true);
            } else {
                leftAxis.O();
            }
            leftAxis.e0(new b.a.a.a.e.f_2() {
                @Override
                public String f(float value) {
                    return (int) value
                            + "h";
                }
            });
            util.ChartUtil.setBarData(durationChart, durationBars, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The y values here are offsets from minSleepHour, so the axis starts at 0 and spans the
     * padded hour range.
     */
    private void setupRegularityChart() {
        try {
            util.ChartUtil.initBarChart(regularityChart, dateLabels);
            ((b.a.a.a.j.b_2) regularityChart.getRenderer()).o(100f);
            ((b.a.a.a.j.b_2) regularityChart.getRenderer()).m(true);
            int timeRange = maxSleepHour - minSleepHour;
            // Pads the range to an even number of hours for two-hour steps. Example: min −2 and
            // max 9 gives range 11, padding 1 and 7 lines.
            int tempLineSpace = (timeRange % 2) == 0 ? 0 : 2 - (timeRange % 2);
            int lineCount = (timeRange + tempLineSpace) / 2 + 1;

            // Too many lines, so three-hour steps are used instead. Example: range 30 gives 16
            // lines at step 2, which becomes 11 lines at step 3 with no padding.
            if (lineCount > 14) {
                tempLineSpace = (timeRange % 3) == 0 ? 0 : 3 - (timeRange % 3);
                lineCount = (timeRange + tempLineSpace) / 3 + 1;
            }
            b.a.a.a.c.a_2 leftAxis = regularityChart.getAxisLeft();
            leftAxis.S(0f);
            leftAxis.R(timeRange + tempLineSpace);
            leftAxis.X(1f);
            leftAxis.b0(timeRange == 2 ? lineCount + 1 : lineCount, true);
            DecimalFormat decimalFormat = new DecimalFormat("00.00");
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
            symbols.setDecimalSeparator(':');
            decimalFormat.setDecimalFormatSymbols(symbols);
            for (int i = minSleepHour; i <= maxSleepHour + tempLineSpace; i++) {
                // One label per hour from the bottom up, mapped to clock time with ':' as
                // separator. −2 becomes "22:00", −24 or below becomes "00:01", and 24 or above
                // becomes "23:59".
                regularityLabels.add(decimalFormat.format(i <= -24 ? 0.01 : (i < 0 ? i + 24 : (i >= 24 ? 23.59 : i))));
            }
            if (regularityLabels.size() > 0) {
                // Passes 0 as the base because values here are already offsets, unlike the
                // sleep-time and wake-up charts, which pass their minimum hour.
                leftAxis.e0(new com.evdavan.aio.chart.HourValueFormatter(regularityLabels, 0));
            }
            util.ChartUtil.setBarData(regularityChart, regularityEntries, Color.parseColor("#57A3FF"), Color.parseColor("#89C6A6"), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSleepTimeChart() {
        try {
            util.ChartUtil.initLineChart(sleepTimeChart, dateLabels);
            b.a.a.a.c.a_2 xAxis = sleepTimeChart.getXAxis();
            // The x values passed are half a unit beyond the first and last entry index.
            xAxis.S(-0.5f);
            xAxis.R(1.f * dateLabels.size() - 1 + 0.5f);
            b.a.a.a.c.a_2 leftAxis = sleepTimeChart.getAxisLeft();
            // Uses the same even-or-three-hour padding as the regularity chart, but on the real
            // hour values, starting from minSleepTimeHour.
            leftAxis.S(minSleepTimeHour);
            int timeRange = maxSleepTimeHour - minSleepTimeHour;
            int tempSpaceCount = (timeRange % 2) == 0 ? 0 : 2 - (timeRange % 2);
            int lineCount = (timeRange + tempSpaceCount) / 2 + 1;
            if (lineCount > 14) {
                tempSpaceCount = (timeRange % 3) == 0 ? 0 : 3 - (timeRange % 3);
                lineCount = (timeRange + tempSpaceCount) / 3 + 1;
            }
            leftAxis.R(maxSleepTimeHour + tempSpaceCount);
            leftAxis.X(1f);
            leftAxis.b0(timeRange == 2 ? lineCount + 1 : lineCount, true);
            DecimalFormat decimalFormat = new DecimalFormat("00.00");
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
            symbols.setDecimalSeparator(':');
            decimalFormat.setDecimalFormatSymbols(symbols);
            for (int i = minSleepTimeHour; i <= maxSleepTimeHour + tempSpaceCount; i++) {
                sleepTimeLabels.add(decimalFormat.format(i <= -24 ? 0.01 : (i < 0 ? i + 24 : (i >= 24 ? 23.59 : i))));
            }
            if (sleepTimeLabels.size() > 0) {
                leftAxis.e0(new com.evdavan.aio.chart.HourValueFormatter(sleepTimeLabels, minSleepTimeHour));
            }
            util.ChartUtil.setLineData(sleepTimeChart, sleepTimeEntries, b.a.a.a.d.q.a_2.LINEAR, C().getDrawable(R.drawable.line_gradient_bg_shape));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupWakeUpChart() {
        try {
            util.ChartUtil.initLineChart(wakeUpChart, dateLabels);
            b.a.a.a.c.a_2 xAxis = wakeUpChart.getXAxis();
            xAxis.S(-0.5f);
            xAxis.R(dateLabels.size() - 1 + 0.5f);
            // Bounds come from the wake hours computed per night, including the negative same-day
            // case.
            int timeRange = maxWakeUpHour - minWakeUpHour;
            int tempSpaceCount = (timeRange % 2) == 0 ? 0 : 2 - (timeRange % 2);
            int lineCount = (timeRange + tempSpaceCount) / 2 + 1;
            if (lineCount > 14) {
                tempSpaceCount = (timeRange % 3) == 0 ? 0 : 3 - (timeRange % 3);
                lineCount = (timeRange + tempSpaceCount) / 3 + 1;
            }
            b.a.a.a.c.a_2 leftAxis = wakeUpChart.getAxisLeft();
            leftAxis.S(minWakeUpHour);
            leftAxis.R(maxWakeUpHour + tempSpaceCount);
            leftAxis.X(1f);
            leftAxis.b0(timeRange == 2 ? lineCount + 1 : lineCount, true);
            DecimalFormat decimalFormat = new DecimalFormat("00.00");
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
            symbols.setDecimalSeparator(':');
            decimalFormat.setDecimalFormatSymbols(symbols);
            for (int i = minWakeUpHour; i <= maxWakeUpHour + tempSpaceCount; i++) {
                wakeUpLabels.add(decimalFormat.format(i <= -24 ? 0.01 : (i < 0 ? i + 24 : (i >= 24 ? 23.59 : i))));
            }

            if (wakeUpLabels.size() > 0) {
                leftAxis.e0(new com.evdavan.aio.chart.HourValueFormatter(wakeUpLabels, minWakeUpHour));
            }
            util.ChartUtil.setLineData(wakeUpChart, wakeUpEntries, b.a.a.a.d.q.a_2.LINEAR, C().getDrawable(R.drawable.line_gradient_bg_shape));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupDebtChart() {
        try {
            int[] colors = new int[]{Color.parseColor("#4ED1EF"), Color.parseColor("#FFB281")};
            float[] alphas = new float[]{0f};
            util.ChartUtil.initLineChart(debtChart, dateLabels);
            b.a.a.a.c.a_2 xAxis = debtChart.getXAxis();
            xAxis.S(-0.5f);
            xAxis.R(1.f * dateLabels.size() - 1 + 0.5f);
            int minMaxRange = 2;
            // Adds two hours of margin around the rounded debt range. Example: min −1.4 and max
            // 0.6 give −3 and 3.
            int yMin = Math.round(minDebtHours) - minMaxRange;
            int yMax = Math.round(maxDebtHours) + minMaxRange;
            // Keeps the span even so it divides into whole two-hour steps. The count passed is
            // span / 2 + 1.
            yMax += (yMax - yMin) % 2 == 0 ? 0 : 1;
            b.a.a.a.c.i leftAxis = debtChart.getAxisLeft();
            leftAxis.e0(new b.a.a.a.e.f_2() {
                @Override
                public String f(float value) {
                    return (int) value
                            + "h";
                }
            });
            leftAxis.S(yMin);
            leftAxis.R(yMax);
            leftAxis.b0((yMax - yMin) / 2 + 1, true);
            leftAxis.v0(false);
            // Adds a limit line at zero debt, the boundary between surplus and shortfall.
            util.ChartUtil.addLimitLine(debtChart, 0, "", Color.parseColor("#1A979797"), true);
            // Replaces the chart's renderer with a gradient renderer using the two colours and the
            // single alpha value above.
            com.evdavan.aio.chart.GradientLineChartRenderer point = new com.evdavan.aio.chart.GradientLineChartRenderer(debtChart, debtChart.getAnimator(), debtChart.getViewPortHandler());
            point.setGradient(true, alphas, colors);
            debtChart.setRenderer(point);
            util.ChartUtil.setLineData(debtChart, debtEntries, b.a.a.a.d.q.a_2.CUBIC_BEZIER, C().getDrawable(R.drawable.line_gradient_bg_shape));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupGoalChart() {
        util.ChartUtil.initBarChart(goalChart, dateLabels);
        ((b.a.a.a.j.b_2) goalChart.getRenderer()).o(100f);
        b.a.a.a.c.i leftAxis = goalChart.getAxisLeft();
        leftAxis.S(0);
        // 1.2 matches the cap applied to durationRatio in computeStatistics.
        leftAxis.R(1.2f);
        leftAxis.b0(7, true);
        leftAxis.u0(false);
        leftAxis.e0(new b.a.a.a.e.f_2() {
            @Override
            public String f(float value) {
                // Ratios are shown as percentages, so 0.6 becomes "60%".
                return (int) (value * 100)
                        + "%";
            }
        });
        util.ChartUtil.setBarData(goalChart, goalEntries, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"), true);
    }

    private void setupFallAsleepChart() {
        util.ChartUtil.initLineChart(fallAsleepChart, dateLabels);
        b.a.a.a.c.a_2 xAxis = fallAsleepChart.getXAxis();
        xAxis.S(-0.5f);
        xAxis.R(1.f * dateLabels.size() - 1 + 0.5f);
        b.a.a.a.c.a_2 leftAxis = fallAsleepChart.getAxisLeft();
        leftAxis.S(0);
        // Only under six minutes is the whole-minute maximum passed to the axis.
        if (maxFallAsleepMinutes < 6) {
            leftAxis.a0((int) maxFallAsleepMinutes);
        }
        leftAxis.e0(new b.a.a.a.e.f_2() {
            @Override
            public String f(float value) {
                return (int) value
                        + "m";
            }
        });
        util.ChartUtil.setLineData(fallAsleepChart, fallAsleepEntries, b.a.a.a.d.q.a_2.LINEAR, C().getDrawable(R.drawable.line_gradient_bg_shape));
    }

    private void setupNotesChart() {
        if (!hasNotes) {
            // 8 is View.GONE, which hides the whole notes section when there are no notes.
            notesContainer.setVisibility(8);
            return;
        } else {
            notesContainer.setVisibility(View.VISIBLE);
        }
        // No date labels, because x here means the five note categories rather than nights.
        util.ChartUtil.initBarChart(notesChart, null);
        ((b.a.a.a.j.b_2) notesChart.getRenderer()).o(100f);
        // Same padding idea as the hour charts but on counts. Example: a maximum of 9 pads to 10
        // and gives 6 lines.
        int mod = (int) maxNoteCount % 2;
        int modCount = mod == 0 ? 0 : 2 - mod;
        int lineCount = ((int) maxNoteCount + modCount) / 2 + 1;

        // Below six notes, one line per count is used with no padding. Example: a maximum of 4
        // gives 5 lines.
        if (maxNoteCount < 6) {
            lineCount = (int) maxNoteCount + 1;
            modCount = 0;
        } else if (lineCount > 14) {
            modCount = (int) maxNoteCount % 3 == 0 ? 0 : 3 - ((int) maxNoteCount % 3);
            lineCount = ((int) maxNoteCount + modCount) / 3 + 1;
        }

        b.a.a.a.c.a_2 leftAxis = notesChart.getAxisLeft();
        leftAxis.S(0);
        leftAxis.R((int) maxNoteCount + modCount);
        leftAxis.X(1);
        leftAxis.b0(lineCount, true);

        // The icons are in the same order as the five note bars.
        notesChart.getXAxis().Z(noteDrawables);
        notesChart.setExtraBottomOffset(32);
        util.ChartUtil.setBarData(notesChart, noteEntries, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"), true);
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingView.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    // Tells listeners whether sample data or the lock is showing, before the
                    // charts are filled.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new HistoryFragment.HistoryVisibilityEvent(useFakeData, showVipLock));

                    loadingView.setVisibility(View.GONE);
                    updateViews();
                    break;
            }
        }
    };

    private void refreshDataTask() {
        try {
            loadDigests();
            // Sent only after loadDigests returns. If it throws, this line is skipped and the
            // loading view stays visible.
            handler.obtainMessage(1).sendToTarget();
        } catch (Throwable t) {
            util.common.log.Logger.error("kai", "UpdateTask -- " + t.toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_week;
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(HistoryFragment.RefreshDataEvent event) {
        // An external refresh request goes through the same show-loading, load-in-background path.
        requestData();
    }

    @Override
    protected void onCreateContentView(LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // Registered here and removed in k0 along with the event-bus registration.
        PreferenceManager.getDefaultSharedPreferences(o()).registerOnSharedPreferenceChangeListener(preferenceListener);

        weekLabels = o().getResources().getStringArray(R.array.week_string_array);
        noteDrawables = new ArrayList<>();
        noteDrawables.add(C().getDrawable(R.drawable.vip_sleeping_fragment_note_bathroom));
        noteDrawables.add(C().getDrawable(R.drawable.vip_sleeping_fragment_note_drink));
        noteDrawables.add(C().getDrawable(R.drawable.vip_sleeping_fragment_note_sex));
        noteDrawables.add(C().getDrawable(R.drawable.vip_sleeping_fragment_note_dream));
        noteDrawables.add(C().getDrawable(R.drawable.vip_sleeping_fragment_note_baby));
        initViews();
        requestData();
    }

    private void requestData() {
        handler.obtainMessage(0).sendToTarget();
        // The database read and JSON parsing run off the handler's thread. Their results reach the
        // views only through message 1.
        util.task.BackgroundExecutor.execute("HistoryWeekFragment", () -> reload());
    }

    @Override
    public void onUserFirstVisible() {
        super.onUserFirstVisible();
        Log.i("HistoryWeekFragment", "onUserFirstVisible");
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);

        // Analytics fire only when this page is visible and HistoryFragment.isShowing is true. VIP
        // users log an extra event.
        if (isVisible && HistoryFragment.isShowing) {
            util.analytics.tracking.event.EventTracker.logEvent(o(), "Trend_inside_week_Show");
            if (VipActivity.isVip(o())) {
                util.analytics.tracking.event.EventTracker.logEvent(o(), "Trend_Pro_inside_week_Show");
            }
        }
    }

    public void reload() {
        refreshDataTask();
    }

    @Override
    public void k0() {
        // Undoes the registrations made in onCreateContentView. It also drops queued handler
        // messages, so no pending updateViews runs afterwards.
        super.k0();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        PreferenceManager.getDefaultSharedPreferences(o()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly. A change
     * to the VIP key reloads everything, since VIP status decides between real and sample data.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.i(BillingManager.TAG, "onSharedPreferenceChanged, key = " + key);
            if ("key_int_is_vip".equals(key)) {
                requestData();
            }
        }
    };
}
