/*
 * Builds a month of sleep-history charts and averages for one screen. loadDigests shows the
 * loading view and runs loadDataInBackground on a TaskExecutor task. That task fills digests from
 * the database, one entry for each of 30 days, or from bundled JSON sample data when the user is
 * not VIP, no month range exists, or fewer than three days have records. buildChartData then turns
 * the sorted digests into entry lists, axis bounds and averages kept in fields. uiHandler's
 * finished message hides the loading view, and updateViews draws every chart from those fields.
 * Billing events and changes to the "key_int_is_vip" preference start a new load.
 */
package com.evdavan.aio;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdavan.aio.bean.HistoryDigest;
import com.evdavan.aio.chart.GradientLineChartRenderer;
import com.evdavan.aio.chart.HourAxisValueFormatter;
import com.evdavan.aio.vip.BillingManager;
import com.evdavan.aio.vip.VipActivity;
import com.evdavan.model.SleepDbHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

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

import util.ChartUtil;
import util.DateUtil;
import util.MathUtil;
import util.TimeFormatUtil;
import util.analytics.event.log.EventLogger;
import util.core.log.LogUtil;
import util.core.ui.base.lazy.LazyFragment;
import util.thread.TaskExecutor;

/**
 * Each load rebuilds its chart state in fields, so a load must run resetData first and must finish
 * before updateViews reads the fields.
 */
public class HistoryMonthFragment extends LazyFragment {

    private static final String TAG = "HistoryMonthFragment";
    /**
     * What codes uiHandler handles: UI_UPDATING shows the loading view, and UI_UPDATE_FINISHED
     * hides it and draws the charts.
     */
    private static final int UI_UPDATING = 0;
    private static final int UI_UPDATE_FINISHED = 1;
    /**
     * These two flags are static, so every instance shares them. loadDigestsFromDatabase sets them
     * on each load, and uiHandler sends both in a HistoryVisibilityEvent.
     */
    public static boolean useFakeData = false;
    public static boolean isLocked = false;

    private TextView scoreAverageText;
    private TextView durationAverageText;
    private TextView sleepTimeAverageText;
    private TextView wakeUpAverageText;
    private BarChart durationChart;
    private BarChart regularityChart;
    private LineChart sleepTimeChart;
    private LineChart wakeUpChart;
    private LineChart debtChart;
    private BarChart goalChart;
    private LineChart fallAsleepChart;
    private BarChart notesChart;

    private View loadingView;
    private View notesContainer;

    /**
     * One digest per day. Days with no record hold a placeholder whose section id is -1.
     */
    private List<HistoryDigest> digests;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) reads index 0.
     */
    private String[] weekdayNames;
    private List<String> dateLabels;
    private List<String> regularityLabels;
    private List<String> sleepTimeLabels;
    private List<String> wakeUpLabels;
    private List<b.a.a.a.d.c_2> durationBars;
    private List<b.a.a.a.d.o> sleepStartPoints;
    private List<b.a.a.a.d.o> wakeUpPoints;
    private List<b.a.a.a.d.c_2> sleepRangeBars;
    private List<b.a.a.a.d.o> sleepDebtPoints;
    private List<b.a.a.a.d.c_2> goalRatioBars;
    private List<b.a.a.a.d.o> fallAsleepPoints;
    private List<b.a.a.a.d.c_2> noteEntries;
    private List<Drawable> noteIcons;
    /**
     * The hour bounds start at values that the first real digest replaces. Hours from before
     * midnight are stored minus 24, so 23:00 is -1 and 01:00 is 1.
     */
    private int minStartHour = 24;
    private int maxEndHour = 0;
    private float minDebtHours = 24;
    private float maxDebtHours = 0;
    private long maxNoteCount = 0;
    private float maxDurationHours = 0;
    private float maxFallAsleepMinutes = 0;
    private int minSleepTimeHour = 24;
    private int maxSleepTimeHour = -24;
    private int minWakeUpHour = 24;
    private int maxWakeUpHour = -24;
    private double averageScore;
    private double averageDuration;
    private double averageSleepTime;
    private double averageWakeUpTime;
    private boolean hasNotes = true;
    private Calendar calendar;
    /**
     * Counts only real records, not placeholders. It is the divisor for every average.
     */
    private int validDigestCount;

    /**
     * Clears every list and resets each bound to its starting sentinel, because later steps only
     * append to the lists and widen the bounds. validDigestCount and the averages are not reset
     * here; the loaders set them.
     */
    private void resetData() {
        digests = new ArrayList<>();
        dateLabels = new ArrayList<>();
        regularityLabels = new ArrayList<>();
        sleepTimeLabels = new ArrayList<>();
        wakeUpLabels = new ArrayList<>();
        durationBars = new ArrayList<>();
        sleepRangeBars = new ArrayList<>();
        sleepStartPoints = new ArrayList<>();
        wakeUpPoints = new ArrayList<>();
        sleepDebtPoints = new ArrayList<>();
        goalRatioBars = new ArrayList<>();
        fallAsleepPoints = new ArrayList<>();
        noteEntries = new ArrayList<>();
        calendar = Calendar.getInstance();
        minStartHour = 24;
        maxEndHour = 0;
        minDebtHours = 24;
        maxDebtHours = 0;
        maxNoteCount = 0;
        maxDurationHours = 0;
        maxFallAsleepMinutes = 0;
        minSleepTimeHour = 24;
        maxSleepTimeHour = -24;
        minWakeUpHour = 24;
        maxWakeUpHour = -24;
        hasNotes = true;
    }

    /**
     * Shows the loading view first. The background task sends UI_UPDATE_FINISHED once the data has
     * been built.
     */
    private void loadDigests() {
        uiHandler.obtainMessage(UI_UPDATING).sendToTarget();

        TaskExecutor.execute(TAG, () -> loadDataInBackground());
    }

    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case UI_UPDATING: {
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                }
                case UI_UPDATE_FINISHED: {
                    // Sends the lock and sample-data flags from the load that just ended, before
                    // the charts are drawn.
                    EventBus.c().k(new Events.HistoryVisibilityEvent(useFakeData, isLocked));
                    loadingView.setVisibility(View.GONE);
                    updateViews();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing for a null or empty list. It expects validDigestCount and the
     * minStartHour/maxEndHour bounds to be set already by the loader. Placeholder days get only a
     * date label, so gaps stay in place on the shared x axis.
     */
    private void buildChartData() {
        if (digests == null || digests.size() <= 0) {
            return;
        }

        // Sorts by start time, ascending. The comparator never returns 0, so equal starts are
        // ordered as first-after-second.
        Collections.sort(digests, (first, second) -> first.sectionStartDate < second.sectionStartDate ? -1 : 1);

        float totalScore = 0;
        long totalDuration = 0;
        long totalNoteBathCount = 0;
        long totalNoteDrinkCount = 0;
        long totalNoteSexCount = 0;
        long totalNoteDreamCount = 0;
        long totalSleepTimes = 0;
        long totalWakeUpTimes = 0;
        long totalNoteBabyCount = 0;

        // Index i is the position after sorting and becomes the x value in every chart. Each chart
        // therefore lines up with dateLabels, including placeholder days.
        for (int i = 0; i < digests.size(); i++) {
            HistoryDigest digest = digests.get(i);

            // An after-midnight night is moved back one day, so the weekday and label name the
            // evening the night began. A start at 01:30 Tuesday is counted as Monday.
            calendar.setTimeInMillis(digest.isAfterMidnight ? digest.sectionStartDate - 24 * 60 * 60 * 1000 : digest.sectionStartDate);

            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            int startH24 = calendar.get(Calendar.HOUR_OF_DAY);
            int startMinute = calendar.get(Calendar.MINUTE);

            // Only Sundays get a label text. Every other day adds an empty string, so dateLabels
            // keeps one entry per x index.
            if (dayOfWeek == Calendar.SUNDAY) {
                dateLabels.add(weekdayNames[dayOfWeek - 1] + "\n\n" + SleepFragment.dayMonthFormat.format(digest.isAfterMidnight ? digest.sectionStartDate - 24 * 60 * 60 * 1000 : digest.sectionStartDate));
            } else {
                dateLabels.add("");
            }

            // Placeholders stop here. They add no chart entries and count toward no total.
            if (digest.getSectionId() == -1) {
                continue;
            }

            // Puts the start time on today's date, and moves hours before noon to tomorrow.
            // Evening and after-midnight starts then average as times next to each other: 23:00
            // and 01:00 become today 23:00 and tomorrow 01:00, which average to midnight rather
            // than noon.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, startH24);
            calendar.set(Calendar.MINUTE, startMinute);
            if (startH24 < 12) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            totalSleepTimes += calendar.getTimeInMillis();

            totalScore += digest.score;

            totalDuration += digest.duration;

            totalNoteBathCount += digest.noteBathCount;
            totalNoteDrinkCount += digest.noteDrinkCount;
            totalNoteSexCount += digest.noteSexCount;
            totalNoteDreamCount += digest.noteDreamCount;
            totalNoteBabyCount += digest.noteBabyCount;

            // Totals only grow, so after the loop maxNoteCount equals the largest of the five
            // final totals. drawNotesChart uses it as the axis top.
            maxNoteCount = Math.max(maxNoteCount, totalNoteBathCount);
            maxNoteCount = Math.max(maxNoteCount, totalNoteDrinkCount);
            maxNoteCount = Math.max(maxNoteCount, totalNoteSexCount);
            maxNoteCount = Math.max(maxNoteCount, totalNoteDreamCount);
            maxNoteCount = Math.max(maxNoteCount, totalNoteBabyCount);

            // Milliseconds to hours: 27,000,000 ms gives 7.5 h.
            float or = digest.duration / 3600000.0f;
            maxDurationHours = Math.max(maxDurationHours, or);
            calendar.setTimeInMillis(digest.sectionEndDate);

            float fullStartHourF = startH24 + (startMinute / 60.0f);

            calendar.setTimeInMillis(digest.sectionEndDate);

            int endH24 = calendar.get(Calendar.HOUR_OF_DAY);
            int endMinute = calendar.get(Calendar.MINUTE);

            // The end time is put on today's date with no day shift, so totalWakeUpTimes sums
            // clock times of one day.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, endH24);
            calendar.set(Calendar.MINUTE, endMinute);

            totalWakeUpTimes += calendar.getTimeInMillis();

            // The stacked sleep-range bar built next starts at the start hour in the shifted scale
            // minus minStartHour. A 23:30 start gives -0.5; with minStartHour -2 the bar starts at
            // 1.5, and its second stack value is the duration.
            float fullEndHourF = endH24 + (endMinute / 60.0f);

            // duration
            b.a.a.a.d.c_2 durationItem = new b.a.a.a.d.c_2(i, or);

            // sleep range
            b.a.a.a.d.c_2 sleepRangeItem = new b.a.a.a.d.c_2(i, new float[]{(digest.isAfterMidnight ? fullStartHourF - minStartHour : fullStartHourF - 24 - minStartHour), or}, true);

            // hours before midnight are shifted below zero so one night stays continuous on the axis
            minSleepTimeHour = Math.min(minSleepTimeHour, digest.isAfterMidnight ? startH24 : startH24 - 24);
            // A 22:40 start counts as -2 here, while the point below uses the fractional value
            // -1.33.
            maxSleepTimeHour = Math.max(maxSleepTimeHour, digest.isAfterMidnight ? startH24 : startH24 - 24);
            b.a.a.a.d.o sleepStartPoint = new b.a.a.a.d.o(i, digest.isAfterMidnight ? fullStartHourF : fullStartHourF - 24);

            // If start and end fall on the same calendar day, the night began and ended on one
            // side of midnight. Before-midnight ends are shifted minus 24, unless the night is
            // after midnight. Ends on a later day keep their hour: 23:00 to 07:00 gives 7, while
            // 21:00 to 23:30 gives -1.
            minWakeUpHour = (int)Math.min(minWakeUpHour, DateUtil.isSameDay(digest.sectionStartDate, digest.sectionEndDate, TimeZone.getDefault())
                    ? (digest.isAfterMidnight ? endH24 : endH24 - 24) : endH24);
            maxWakeUpHour = (int)Math.max(maxWakeUpHour, DateUtil.isSameDay(digest.sectionStartDate, digest.sectionEndDate, TimeZone.getDefault())
                    ? (digest.isAfterMidnight ? endH24 : endH24 - 24) : endH24);
            // Uses the same day rule as the wake-up bounds above, so every point lies inside the
            // axis range those bounds set.
            b.a.a.a.d.o wakeUpPoint = new b.a.a.a.d.o(i, DateUtil.isSameDay(digest.sectionStartDate, digest.sectionEndDate, TimeZone.getDefault()) ?
                    (digest.isAfterMidnight ? fullEndHourF : fullEndHourF - 24) : fullEndHourF);

            // debt
            float or3 = ((digest.duration - digest.goalDuration) * 1.0f / 3600000.0f);

            // Negative means the night fell short of its goal: 6.5 h slept against an 8 h goal
            // gives -1.5.
            minDebtHours = Math.min(minDebtHours, or3);
            maxDebtHours = Math.max(maxDebtHours, or3);

            b.a.a.a.d.o debtPoint = new b.a.a.a.d.o(i, or3);

            // goal
            float goalRatio = digest.duration * 1.0f / digest.goalDuration;
            // Capped at 1.2 to match the top of the goal chart's axis. With goalDuration zero, a
            // positive duration gives Infinity, which the cap also turns into 1.2.
            if (goalRatio > 1.2f) {
                goalRatio = 1.2f;
            }

            b.a.a.a.d.c_2 goalItem = new b.a.a.a.d.c_2(i, goalRatio);

            // The six per-night lists are added to together, so they always hold the same x
            // indexes.
            durationBars.add(durationItem);
            sleepRangeBars.add(sleepRangeItem);
            sleepStartPoints.add(sleepStartPoint);
            wakeUpPoints.add(wakeUpPoint);
            sleepDebtPoints.add(debtPoint);
            goalRatioBars.add(goalItem);

            // Milliseconds to minutes, e.g. 450,000 ms gives 7.5.
            float fallAsleepMin = digest.fallAsleepDuration / 60000.0f;

            maxFallAsleepMinutes = Math.max(maxFallAsleepMinutes, fallAsleepMin);

            fallAsleepPoints.add(new b.a.a.a.d.o(i, fallAsleepMin));
        }

        // One hour of headroom, so a 23:45 start (stored as -1) still sits under the axis top of
        // 0.
        maxSleepTimeHour += 1;
        maxWakeUpHour += 1;

        // x positions 0 to 4 follow the order of noteIcons built in setupView.
        noteEntries.add(new b.a.a.a.d.c_2(0, totalNoteBathCount));
        noteEntries.add(new b.a.a.a.d.c_2(1, totalNoteDrinkCount));
        noteEntries.add(new b.a.a.a.d.c_2(2, totalNoteSexCount));
        noteEntries.add(new b.a.a.a.d.c_2(3, totalNoteDreamCount));
        noteEntries.add(new b.a.a.a.d.c_2(4, totalNoteBabyCount));

        // With every total at zero, drawNotesChart hides the whole notes container instead of
        // drawing an empty chart.
        if (totalNoteBathCount == 0 && totalNoteDrinkCount == 0 && totalNoteSexCount == 0
                && totalNoteDreamCount == 0 && totalNoteBabyCount == 0) {
            hasNotes = false;
        }

        // Divides by validDigestCount, not by digests.size(), so placeholder days do not pull the
        // averages down.
        averageScore = MathUtil.averageWithScale(totalScore, validDigestCount, 1);
        averageDuration = MathUtil.average(totalDuration, validDigestCount);
        averageSleepTime = MathUtil.average(totalSleepTimes, validDigestCount);
        averageWakeUpTime = MathUtil.average(totalWakeUpTimes, validDigestCount);
    }

    /**
     * Returns early, without calling resetData, when either check fails. Non-VIP users get the
     * sample data with isLocked set. A missing month range, or fewer than three recorded days,
     * gives the sample data with both flags set.
     */
    private void loadDigestsFromDatabase() {
        if (o() == null) {
            return;
        }

        if (!O()) {
            return;
        }

        if (!VipActivity.isVip(o())) {
            useFakeData = false;
            isLocked = true;
            resetData();
            loadFakeData();
            return;
        }

        useFakeData = false;
        isLocked = false;

        resetData();

        // Only dateRange[0] is read below. It is the day the 30-day walk starts from.
        long[] dateRange = SleepDbHelper.getInstance(o())
                .getMonthRange(System.currentTimeMillis());

        if (dateRange == null) {
            useFakeData = true;
            isLocked = true;
            loadFakeData();
            return;
        }

        // validDigestCount must start at zero before counting, because buildChartData divides by
        // it.
        validDigestCount = 0;

        int offsetDay = 0;

        // offsetDay runs 0, -1, ... -29, so the loop visits 30 days going back from dateRange[0].
        // The check stops once it reaches -30.
        do {
            calendar.setTimeInMillis(dateRange[0]);
            calendar.add(Calendar.DAY_OF_MONTH, offsetDay);

            HistoryDigest digest = SleepDbHelper.getInstance(o())
                    .getDigestForDay(calendar.getTimeInMillis());

            if (digest != null) {
                validDigestCount++;
                // This local Calendar hides the field of the same name, so the field still holds
                // the queried day for the placeholder branch below.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(digest.sectionStartDate);
                int startH24 = calendar.get(Calendar.HOUR_OF_DAY);
                calendar.setTimeInMillis(digest.sectionEndDate);
                int endH24 = calendar.get(Calendar.HOUR_OF_DAY);

                // Uses the same minus-24 scale as buildChartData, so the regularity bars and their
                // axis agree.
                minStartHour = Math.min(minStartHour, digest.isAfterMidnight ? startH24 : startH24 - 24);
                // maxEndHour starts at 0, so the regularity axis always reaches at least midnight.
                // An end on a later day, such as 07:00, raises it to 7.
                if (DateUtil.isSameDay(digest.sectionStartDate, digest.sectionEndDate, TimeZone.getDefault())) {
                    maxEndHour = Math.max(maxEndHour, endH24 - 24);
                    if (digest.isAfterMidnight) {
                        maxEndHour = Math.max(maxEndHour, endH24);
                    }
                } else {
                    maxEndHour = Math.max(maxEndHour, endH24);
                }
            } else {
                // placeholder for a day without a record
                digest = new HistoryDigest();
                // The placeholder starts at 20:00 on the queried day, so sorting puts it among the
                // nights and its label shows that date.
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                digest.setSectionStartDate(calendar.getTimeInMillis());
                digest.setSectionId(-1);
            }

            digests.add(digest);
        } while (--offsetDay > -30);

        // Too few records to chart: resetData drops everything collected so far, including the
        // real digests, before the sample data loads.
        if (validDigestCount < 3) {
            useFakeData = true;
            isLocked = true;
            resetData();
            loadFakeData();
            return;
        }

        // One hour of headroom above the latest end hour for the regularity axis.
        maxEndHour += 1;

        buildChartData();
    }

    private void drawDebtChart() {
        try {
            int startColor = Color.parseColor("#4ED1EF");
            int endColor = Color.parseColor("#FFB281");
            int[] gradientColors = new int[]{
                    startColor, endColor};
            // These gradient arrays are passed together to the renderer set up below.
            float[] gradientPositions = new float[]{0.0f};

            ChartUtil.initLineChart(debtChart, dateLabels, false);

            b.a.a.a.c.a_2 xAxis = debtChart.getXAxis();

            // With 30 labels the x range is -0.5 to 29.5, leaving half a slot past the first and
            // last points.
            xAxis.S(-0.5f);
            xAxis.R(0.5f + dateLabels.size() - 1);

            // Rounds the debt range out by 2 hours on each side. Then, if the span is odd, the top
            // moves up one. Example: -1.6 and 0.7 give -4 and 3, a span of 7, so the top becomes 4
            // for an even span of 8.
            int minDebtHours = Math.round(this.minDebtHours) - 2;
            int maxDebtHours = Math.round(this.maxDebtHours) + 2;

            if ((maxDebtHours - minDebtHours) % 2 != 0) {
                maxDebtHours = maxDebtHours + 1;
            }

            b.a.a.a.c.i axisLeft = debtChart.getAxisLeft();

            axisLeft.e0(new b.a.a.a.e.f_2() {
                @Override
                public String f(float f) {
                    return (int) f + "h";
                }
            });
            axisLeft.S(minDebtHours);
            axisLeft.R(maxDebtHours);

            // Passes span/2+1, e.g. 5 for the span of 8: the count of even hours from -4 to 4.
            axisLeft.b0((maxDebtHours - minDebtHours) / 2 + 1, true);

            axisLeft.v0(false);

            // Draws a zero line, where sleep exactly met the goal.
            ChartUtil.addLimitLine(debtChart, 0, "", Color.parseColor("#1A979797"), true);

            // Replaces the chart's default renderer with the gradient renderer before setLineData
            // runs.
            GradientLineChartRenderer renderer = new GradientLineChartRenderer(debtChart,
                    debtChart.getAnimator(), debtChart.getViewPortHandler());
            renderer.setGradient(true, gradientPositions, gradientColors);
            debtChart.setRenderer(renderer);

            ChartUtil.setLineData(debtChart, sleepDebtPoints, b.a.a.a.d.q.a_2.CUBIC_BEZIER, C().getDrawable(R.drawable.line_gradient_bg_shape), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bar chart of nightly hours, using the same x labels as the other daily charts.
     */
    private void drawDurationChart() {
        try {
            ChartUtil.initBarChart(durationChart, dateLabels, false);

            ((b.a.a.a.j.b_2) durationChart.getRenderer()).o(100.0f);

            b.a.a.a.c.a_2 axisLeft = durationChart.getAxisLeft();

            // Under 6 hours, the top is rounded up to a whole hour and the value passed next is
            // one more than that top. 4.3 h gives a top of 5 and 6 (0 to 5); exactly 4.0 gives 4
            // and 5.
            if (maxDurationHours < 6.0f) {
                axisLeft.R(maxDurationHours > (int) maxDurationHours ? (int) maxDurationHours + 1 : (int) maxDurationHours);
                axisLeft.b0(maxDurationHours > (int) maxDurationHours ? (int) maxDurationHours + 2 : (int) maxDurationHours + 1, true);
            } else {
                axisLeft.O();
            }
            axisLeft.e0(new b.a.a.a.e.f_2() {
                @Override
                public String f(float f) {
                    return (int) f + "h";
                }
            });

            ChartUtil.setBarData(durationChart, durationBars, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces digests with the JSON asset, then recomputes validDigestCount and the start/end
     * bounds with the same rules as the database path. It does not reset the fields itself; every
     * caller runs resetData first. Any failure is only logged.
     */
    private void loadFakeData() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            InputStream is = o().getResources().getAssets().open("history_fake_month_data.json");
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String s;
            while ((s = bufferedReader.readLine()) != null) {
                stringBuilder.append(s);
            }
            bufferedReader.close();
            inputStreamReader.close();
            is.close();
            String content = stringBuilder.toString();
            Gson gson = new Gson();
            // Placeholder days in the sample data are the entries with section id -1, as in the
            // database path.
            digests = gson.fromJson(content,
                    new TypeToken<List<HistoryDigest>>() {
                    }.getType());

            validDigestCount = 0;

            for (HistoryDigest digest : digests) {
                if (digest.getSectionId() != -1) {
                    validDigestCount++;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(digest.sectionStartDate);
                    int startH24 = calendar.get(Calendar.HOUR_OF_DAY);
                    calendar.setTimeInMillis(digest.sectionEndDate);
                    int endH24 = calendar.get(Calendar.HOUR_OF_DAY);

                    minStartHour = Math.min(minStartHour, digest.isAfterMidnight ? startH24 : startH24 - 24);
                    if (DateUtil.isSameDay(digest.sectionStartDate, digest.sectionEndDate, TimeZone.getDefault())) {
                        maxEndHour = Math.max(maxEndHour, endH24 - 24);
                        if (digest.isAfterMidnight) {
                            maxEndHour = Math.max(maxEndHour, endH24);
                        }
                    } else {
                        maxEndHour = Math.max(maxEndHour, endH24);
                    }
                }
            }

            // Same one-hour headroom as the database path.
            maxEndHour += 1;

            buildChartData();

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.log("devtag", "initFakeData e = " + e);
        }
    }

    /**
     * Line chart of minutes to fall asleep per night.
     */
    private void drawFallAsleepChart() {
        ChartUtil.initLineChart(fallAsleepChart, dateLabels, false);

        b.a.a.a.c.a_2 xAxis = fallAsleepChart.getXAxis();

        xAxis.S(-0.5f);
        xAxis.R(0.5f + dateLabels.size() - 1);

        b.a.a.a.c.a_2 axisLeft = fallAsleepChart.getAxisLeft();

        // The axis starts at 0. Below 6 minutes, the whole-minute maximum is passed in addition.
        axisLeft.S(0);
        if (maxFallAsleepMinutes < 6.0f) {
            axisLeft.a0((int) maxFallAsleepMinutes);
        }

        axisLeft.e0(new b.a.a.a.e.f_2() {
            @Override
            public String f(float f) {
                return (int) f + "m";
            }
        });

        ChartUtil.setLineData(fallAsleepChart, fallAsleepPoints, b.a.a.a.d.q.a_2.LINEAR,
                C().getDrawable(R.drawable.line_gradient_bg_shape), false);
    }

    /**
     * The axis runs 0 to 1.2, matching the cap in buildChartData. 7 is the count of steps 0, 0.2
     * ... 1.2, and 0.6 is shown as "60%".
     */
    private void drawGoalChart() {
        ChartUtil.initBarChart(goalChart, dateLabels, false);

        ((b.a.a.a.j.b_2) goalChart.getRenderer()).o(100.0f);

        b.a.a.a.c.i axisLeft = goalChart.getAxisLeft();

        axisLeft.S(0);
        axisLeft.R(1.2f);
        axisLeft.b0(7, true);
        axisLeft.u0(false);

        axisLeft.e0(new b.a.a.a.e.f_2() {
            @Override
            public String f(float f) {
                return (int) (f * 100) + "%";
            }
        });

        ChartUtil.setBarData(goalChart, goalRatioBars, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"));
    }

    /**
     * Five bars, one per note kind, with icons in place of text labels.
     */
    private void drawNotesChart() {
        if (!hasNotes) {
            notesContainer.setVisibility(View.GONE);
            return;
        }

        notesContainer.setVisibility(View.VISIBLE);

        ChartUtil.initBarChart(notesChart, null, true);

        ((b.a.a.a.j.b_2) notesChart.getRenderer()).o(100.0f);

        int leftAxisLabelCount = 1; // number of labels
        int leftAxisMaxValue = (int) maxNoteCount;
        int leftAxisAdditionalCount = 0;

        // Rounds the top up to even, for steps of 2. A max of 7 gives top 8 and 5 labels (0, 2, 4,
        // 6, 8).
        if (leftAxisMaxValue % 2 != 0) {
            leftAxisAdditionalCount = 2 - leftAxisMaxValue % 2;
        }

        leftAxisLabelCount = (leftAxisMaxValue + leftAxisAdditionalCount) / 2 + 1;

        // Under 6, steps of 1 and no rounding: a max of 4 gives 5 labels. More than 14 labels
        // switches to steps of 3: a max of 30 would give 16 labels, so it becomes top 30 with 11
        // labels.
        if (leftAxisMaxValue < 6) {
            leftAxisLabelCount = leftAxisMaxValue + 1;
            leftAxisAdditionalCount = 0;
        } else if (leftAxisLabelCount > 14) {
            if (leftAxisMaxValue % 3 != 0) {
                leftAxisAdditionalCount = 3 - leftAxisMaxValue % 3;
            } else {
                leftAxisAdditionalCount = 0;
            }
            leftAxisLabelCount = (leftAxisMaxValue + leftAxisAdditionalCount) / 3 + 1;
        }

        b.a.a.a.c.a_2 axisLeft = notesChart.getAxisLeft();

        axisLeft.S(0);
        axisLeft.R(leftAxisMaxValue + leftAxisAdditionalCount);
        axisLeft.X(1);
        axisLeft.b0(leftAxisLabelCount, true);

        notesChart.getXAxis().Z(noteIcons);
        notesChart.setExtraBottomOffset(32.0f);

        ChartUtil.setIconBarData(notesChart, noteEntries, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"), true);
    }

    /**
     * Bars sit on an axis shifted so that 0 is minStartHour. Each bar's first stack value is the
     * start offset and its second is the duration, so the bars show when each night began and
     * ended.
     */
    private void drawRegularityChart() {
        try {
            ChartUtil.initBarChart(regularityChart, dateLabels, false);

            ((b.a.a.a.j.b_2) regularityChart.getRenderer()).o(100.0f);

            ((b.a.a.a.j.b_2) regularityChart.getRenderer()).m(true);

            int leftAxisLabelCount = 1; // number of labels
            // Example: minStartHour -3 (21:00) and maxEndHour 9 give a span of 12, which is even,
            // so 7 labels spaced 2 hours apart.
            int leftAxisMaxValue = maxEndHour - minStartHour;
            int leftAxisAdditionalCount = 0;

            if (leftAxisMaxValue % 2 != 0) {
                leftAxisAdditionalCount = 2 - leftAxisMaxValue % 2;
            }

            leftAxisLabelCount = (leftAxisMaxValue + leftAxisAdditionalCount) / 2 + 1;

            // Used only for long spans. A span of 29 is rounded up to 30 with 16 labels, which is
            // too many, so it becomes steps of 3: 29 rounds up to 30, giving 11 labels.
            if (leftAxisLabelCount > 14) {
                if (leftAxisMaxValue % 3 != 0) {
                    leftAxisAdditionalCount = 3 - leftAxisMaxValue % 3;
                } else {
                    leftAxisAdditionalCount = 0;
                }
                leftAxisLabelCount = (leftAxisMaxValue + leftAxisAdditionalCount) / 3 + 1;
            }

            b.a.a.a.c.a_2 axisLeft = regularityChart.getAxisLeft();

            axisLeft.S(0);
            axisLeft.R(leftAxisMaxValue + leftAxisAdditionalCount);
            axisLeft.X(1);
            // A span of 2 gives 2 labels, so one more is added and every hour 0, 1, 2 gets a
            // label.
            axisLeft.b0((leftAxisMaxValue == 2 ? leftAxisLabelCount + 1 : leftAxisLabelCount), true);

            // Pattern "00.00" with ':' as the separator turns 21 into "21:00" and 0.01 into
            // "00:01".
            DecimalFormat decimalFormat = new DecimalFormat("00.00");
            DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();

            decimalFormatSymbols.setDecimalSeparator(':');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

            // Turns each shifted hour back into a clock hour: -3 becomes 21:00. Values at or below
            // -24 become 00:01, and values of 24 or more become 23:59.
            for (int i = minStartHour; i <= maxEndHour + leftAxisAdditionalCount; i++) {
                regularityLabels.add(decimalFormat.format(i <= -24 ? 0.01 : (i < 0 ? i + 24 : (i >= 24 ? 23.59 : i))));
            }

            if (regularityLabels.size() > 0) {
                // Offset 0 here because this axis starts at 0, while the sleep-time and wake-up
                // charts pass their axis minimum.
                axisLeft.e0(new HourAxisValueFormatter(regularityLabels, 0));
            }

            ChartUtil.setBarData(regularityChart, sleepRangeBars, Color.parseColor("#57A3FF"), Color.parseColor("#89C6A6"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The axis spans minSleepTimeHour to maxSleepTimeHour in the minus-24 scale, with the same
     * step rules as the regularity chart.
     */
    private void drawSleepTimeChart() {
        try {
            ChartUtil.initLineChart(sleepTimeChart, dateLabels, false);

            b.a.a.a.c.a_2 xAxis = sleepTimeChart.getXAxis();

            xAxis.S(-0.5f);
            xAxis.R(0.5f + dateLabels.size() - 1);

            b.a.a.a.c.a_2 axisLeft = sleepTimeChart.getAxisLeft();

            axisLeft.S(minSleepTimeHour);

            int leftAxisLabelCount = 1; // number of labels
            // Example: min -2 and max 1 (after headroom) give a span of 3. That rounds to top 2
            // with 3 labels, and the labels run 22:00, 23:00, 00:00, 01:00, 02:00.
            int leftAxisMaxValue = maxSleepTimeHour - minSleepTimeHour;
            int leftAxisAdditionalCount = 0;

            if (leftAxisMaxValue % 2 != 0) {
                leftAxisAdditionalCount = 2 - leftAxisMaxValue % 2;
            }

            leftAxisLabelCount = (leftAxisMaxValue + leftAxisAdditionalCount) / 2 + 1;

            if (leftAxisLabelCount > 14) {
                if (leftAxisMaxValue % 3 != 0) {
                    leftAxisAdditionalCount = 3 - leftAxisMaxValue % 3;
                } else {
                    leftAxisAdditionalCount = 0;
                }
                leftAxisLabelCount = (leftAxisMaxValue + leftAxisAdditionalCount) / 3 + 1;
            }
            axisLeft.R(maxSleepTimeHour + leftAxisAdditionalCount);
            axisLeft.X(1);
            axisLeft.b0((leftAxisMaxValue == 2 ? leftAxisLabelCount + 1 : leftAxisLabelCount), true);

            DecimalFormat decimalFormat = new DecimalFormat("00.00");
            DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();

            decimalFormatSymbols.setDecimalSeparator(':');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

            for (int i = minSleepTimeHour; i <= maxSleepTimeHour + leftAxisAdditionalCount; i++) {
                sleepTimeLabels.add(decimalFormat.format(i <= -24 ? 0.01 : (i < 0 ? i + 24 : (i >= 24 ? 23.59 : i))));
            }

            if (sleepTimeLabels.size() > 0) {
                axisLeft.e0(new HourAxisValueFormatter(sleepTimeLabels, minSleepTimeHour));
            }
            ChartUtil.setLineData(sleepTimeChart, sleepStartPoints, b.a.a.a.d.q.a_2.LINEAR,
                    C().getDrawable(R.drawable.line_gradient_bg_shape), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before loadDigests, because uiHandler and every draw method use these fields.
     */
    private void findViews() {
        loadingView = findView(R.id.loading);
        notesContainer = findView(R.id.chart_notes_container);

        loadingView.setBackgroundResource(R.color.activity_bg);

        scoreAverageText = (TextView) findView(R.id.score_average);
        durationAverageText = (TextView) findView(R.id.duration_average);
        sleepTimeAverageText = (TextView) findView(R.id.sleep_time_average);
        wakeUpAverageText = (TextView) findView(R.id.wake_up_average);
        durationChart = (BarChart) findView(R.id.chart_duration);
        regularityChart = (BarChart) findView(R.id.chart_regularity);
        sleepTimeChart = (LineChart) findView(R.id.chart_sleep_time);
        wakeUpChart = (LineChart) findView(R.id.chart_wake_up);
        debtChart = (LineChart) findView(R.id.chart_debt);
        goalChart = (BarChart) findView(R.id.chart_goal);
        fallAsleepChart = (LineChart) findView(R.id.chart_fall_asleep);
        notesChart = (BarChart) findView(R.id.chart_notes);
    }

    /**
     * Same axis and label scheme as drawSleepTimeChart, but on the wake-up hour bounds.
     */
    private void drawWakeUpChart() {
        try {
            ChartUtil.initLineChart(wakeUpChart, dateLabels, false);

            b.a.a.a.c.a_2 xAxis = wakeUpChart.getXAxis();

            xAxis.S(-0.5f);
            xAxis.R(0.5f + dateLabels.size() - 1);

            int leftAxisLabelCount = 1; // number of labels
            // Example: a min of 6 and a max of 9 (after headroom) give a span of 3, which rounds
            // to top 10 with 3 labels.
            int leftAxisMaxValue = maxWakeUpHour - minWakeUpHour;
            int leftAxisAdditionalCount = 0;

            if (leftAxisMaxValue % 2 != 0) {
                leftAxisAdditionalCount = 2 - leftAxisMaxValue % 2;
            }

            leftAxisLabelCount = (leftAxisMaxValue + leftAxisAdditionalCount) / 2 + 1;

            if (leftAxisLabelCount > 14) {
                if (leftAxisMaxValue % 3 != 0) {
                    leftAxisAdditionalCount = 3 - leftAxisMaxValue % 3;
                } else {
                    leftAxisAdditionalCount = 0;
                }
                leftAxisLabelCount = (leftAxisMaxValue + leftAxisAdditionalCount) / 3 + 1;
            }
            b.a.a.a.c.a_2 axisLeft = wakeUpChart.getAxisLeft();

            axisLeft.S(minWakeUpHour);
            axisLeft.R(maxWakeUpHour + leftAxisAdditionalCount);
            axisLeft.X(1);
            axisLeft.b0((leftAxisMaxValue == 2 ? leftAxisLabelCount + 1 : leftAxisLabelCount), true);

            DecimalFormat decimalFormat = new DecimalFormat("00.00");
            DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();

            decimalFormatSymbols.setDecimalSeparator(':');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

            for (int i = minWakeUpHour; i <= maxWakeUpHour + leftAxisAdditionalCount; i++) {
                wakeUpLabels.add(decimalFormat.format(i <= -24 ? 0.01 : (i < 0 ? i + 24 : (i >= 24 ? 23.59 : i))));
            }

            if (wakeUpLabels.size() > 0) {
                axisLeft.e0(new HourAxisValueFormatter(wakeUpLabels, minWakeUpHour));
            }

            ChartUtil.setLineData(wakeUpChart, wakeUpPoints, b.a.a.a.d.q.a_2.LINEAR,
                    C().getDrawable(R.drawable.line_gradient_bg_shape), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The finished message is sent only if loading returns normally. On a Throwable the error is
     * only logged, and the loading view stays as it was.
     */
    private void loadDataInBackground() {
        try {
            loadDigestsFromDatabase();
            uiHandler.obtainMessage(UI_UPDATE_FINISHED).sendToTarget();
        } catch (Throwable throwable) {
            Log.e("devtag2", "UpdateTask -- " + throwable.toString());
        }
    }

    /**
     * Reads only the fields buildChartData filled. It stops if either fragment check fails, and
     * any draw exception ends the remaining draws.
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
            durationAverageText.setText(TimeFormatUtil.formatDuration((long) averageDuration));
            durationAverageText.setText(TimeFormatUtil.formatDurationStyled(o(), (long) averageDuration,
                    C().getColor(R.color.white_transparent_50), 14));
            // The average sleep and wake times are epoch milliseconds on today's or tomorrow's
            // date, so formatting them shows the averaged clock time.
            sleepTimeAverageText.setText(SleepFragment.time24hFormat.format(averageSleepTime));
            wakeUpAverageText.setText(SleepFragment.time24hFormat.format(averageWakeUpTime));
            drawDurationChart();
            drawRegularityChart();
            drawSleepTimeChart();
            drawWakeUpChart();
            drawDebtChart();
            drawGoalChart();
            drawFallAsleepChart();
            drawNotesChart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The month view reuses this layout; findViews expects its view ids.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_history_week;
    }

    @Override
    public void onUserFirstVisible() {
        super.onUserFirstVisible();

        Log.i(TAG, "onUserFirstVisible");
    }

    /**
     * The second event is logged only for VIP users.
     */
    @Override
    public void onUserVisibilityChanged(boolean visible) {
        super.onUserVisibilityChanged(visible);

        if (visible) {
            EventLogger.logEvent(o(), "Trend_inside_Mouth_Show");
            if (VipActivity.isVip(o())) {
                EventLogger.logEvent(o(), "Trend_Pro_inside_Month_Show");
            }
        }
    }

    /**
     * Runs the load on the calling thread with no UI_UPDATING message, so the loading view is not
     * shown. The finished message still goes through uiHandler.
     */
    public void reloadData() {
        loadDataInBackground();
    }

    /**
     * Removes every pending uiHandler message and the preference listener that setupView
     * registered.
     */
    @Override
    public void k0() {
        super.k0();

        EventBus.c().q(this);

        uiHandler.removeCallbacksAndMessages(null);

        PreferenceManager.getDefaultSharedPreferences(o()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Subscribe
    public void onEventMainThread(Events.BillingEvent billingEvent) {
        loadDigests();
    }

    /**
     * Reloads only when the "key_int_is_vip" key changes; other preference keys are ignored.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.i(BillingManager.TAG, "onSharedPreferenceChanged, key = " + key);
            if ("key_int_is_vip".equals(key)) {
                loadDigests();
            }
        }
    };

    /**
     * Order matters here. weekdayNames and noteIcons must exist before buildChartData and
     * drawNotesChart use them, and findViews must run before loadDigests shows the loading view.
     * The noteIcons order matches the note entries at x 0 to 4.
     */
    @Override
    protected void setupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.c().o(this);

        PreferenceManager.getDefaultSharedPreferences(o()).registerOnSharedPreferenceChangeListener(preferenceListener);

        weekdayNames = o().getResources().getStringArray(R.array.week_string_array);
        noteIcons = new ArrayList<>();
        noteIcons.add(C().getDrawable(R.drawable.vip_sleeping_fragment_note_bathroom));
        noteIcons.add(C().getDrawable(R.drawable.vip_sleeping_fragment_note_drink));
        noteIcons.add(C().getDrawable(R.drawable.vip_sleeping_fragment_note_sex));
        noteIcons.add(C().getDrawable(R.drawable.vip_sleeping_fragment_note_dream));
        noteIcons.add(C().getDrawable(R.drawable.vip_sleeping_fragment_note_baby));
        findViews();
        loadDigests();
    }
}
