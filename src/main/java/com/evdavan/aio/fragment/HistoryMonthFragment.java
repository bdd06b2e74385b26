/*
 * Shows a month of sleep history as summary averages and seven charts: duration, regularity,
 * bedtime, wake time, sleep debt, goal completion and note totals. refreshData shows the loading
 * view and hands updateTask to TaskRunner. updateTask runs loadDigests, which builds a 30-day
 * digest list from SectionDatabase, or from a bundled JSON asset when the user is not VIP or has
 * fewer than 3 real days. loadDigests then runs buildChartEntries, which fills the shared entry
 * lists, bounds and averages. The MSG_UPDATE_CHARTS message then runs updateViews on the handler's
 * thread, which configures every chart from those fields. Clock hours before midnight are kept on
 * a signed scale, so 22:00 is -2, which keeps a night that crosses midnight on one continuous
 * axis.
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.HistoryDigest;
import com.evdavan.aio.trend.GradientLineRenderer;
import com.evdavan.aio.trend.IndexAxisFormatter;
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

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.BarChartRenderer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.ChartMath;
import util.ChartUtils;
import util.DateUtils;
import util.DurationFormatter;
import util.android.support.v4.app.CommonFragment;
import util.android.view.ClickHelper;
import android.util.Log;
import util.FirebaseEvent;
import util.task.TaskRunner;

public class HistoryMonthFragment extends CommonFragment {

    private static final String TAG = "HistoryMonthFragment";
    private static final int MSG_SHOW_LOADING = 0;
    private static final int MSG_UPDATE_CHARTS = 1;

    private static final int CHART_TEXT_SIZE = 14;

    private View loadingView;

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
    private View notesContainer;
    private BarChart notesChart;

    private Calendar calendar;
    private List<HistoryDigest> digests;
    private List<String> dateLabels;
    private List<BarEntry> durationEntries;
    private List<BarEntry> regularityEntries;
    private List<String> regularityLabels;
    private List<Entry> sleepTimeEntries;
    private List<String> sleepTimeLabels;
    private List<Entry> wakeUpEntries;
    private List<String> wakeUpLabels;
    private List<Entry> debtEntries;
    private List<BarEntry> goalEntries;
    private List<BarEntry> noteEntries;

    /**
     * Number of days with a real digest. Set by loadDigests or loadFakeData and used as the
     * divisor for every average, so empty placeholder days do not lower them.
     */
    private int validDayCount;
    private int sundayIndex;
    /**
     * Earliest bedtime hour on the signed scale, where 22:00 is -2. It is the zero point of the
     * regularity chart, so it must be final before buildChartEntries builds the stacked bars.
     */
    private int minSleepStartHour = 24;
    /**
     * Latest wake hour used as the regularity chart's upper bound, plus one after the scan. It
     * starts at 0, so it never goes below 0.
     */
    private int maxSleepEndHour = 0;
    /**
     * Range of the debt values in hours. The start values 24 and 0 mean the maximum is never below
     * 0 and the minimum is never above 24.
     */
    private float minDebtHours = 24;
    private float maxDebtHours = 0;
    /**
     * Largest running note total seen, which sets the top of the notes chart axis.
     */
    private long maxNoteCount = 0;
    private float maxDurationHours;
    private double averageDuration;
    /**
     * Signed bedtime and wake-hour bounds for the two line charts. The -24 start lets any real
     * hour, even a shifted one such as -1, become the maximum.
     */
    private int minSleepHour = 24;
    private int maxSleepHour = -24;
    private int minWakeHour = 24;
    private int maxWakeHour = -24;
    private double averageScore;
    private double averageSleepTime;
    private double averageWakeUpTime;
    private List<Drawable> noteDrawables;
    /**
     * Becomes false in buildChartEntries when all five note totals are zero, which hides the notes
     * container in setupNotesChart.
     */
    private boolean hasNoteData = true;
    private String[] weekDayNames;
    /**
     * Static, so every instance shares them. loadDigests sets them, and the handler publishes them
     * in a PageState event: not VIP gives locked only; no date range or under 3 real days gives
     * placeholder and locked; otherwise both are false.
     */
    public static boolean isPlaceholderData;
    public static boolean isLocked = false;

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment. updateTask sends it messages from whatever thread TaskRunner uses, and it must
     * touch the views only on this thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_LOADING) {
                loadingView.setVisibility(View.VISIBLE);
            } else if (msg.what == MSG_UPDATE_CHARTS) {
                // PageState goes out before the views are filled, so listeners learn the locked
                // and placeholder state even if updateViews later fails and swallows its
                // exception.
                EventBus.getDefault().post(new HistoryFragment.PageState(isPlaceholderData, isLocked));
                loadingView.setVisibility(View.GONE);
                updateViews();
            }
        }
    };

    private final ClickHelper.ClickAction<View> emptyClickListener = view -> {};

    // Tải lại dữ liệu khi trạng thái VIP thay đổi.
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            String tag = VipActivity.TAG;
            String message = "onSharedPreferenceChanged, key = " + key;
            if ("key_int_is_vip".equals(key)) {
                refreshData();
            }
        }
    };

    /**
     * Copies the averages and entry lists computed by buildChartEntries into the text views and
     * charts. It returns early when the fragment has no context or is detached, because a message
     * can arrive after the fragment leaves its host. Any exception is printed and swallowed, so
     * one failing chart stops the charts after it.
     */
    private void updateViews() {
        try {
            if (getContext() == null) {
                return;
            }
            if (!isAdded()) {
                return;
            }

            // Điểm số trung bình
            scoreAverageText.setText(String.valueOf(averageScore));

            // Thời gian ngủ trung bình
            durationAverageText.setText(DurationFormatter.format((long) averageDuration));
            // Overwrites the plain text set just above with the styled version from
            // DurationFormatter, using the half-transparent white color and 14 as arguments.
            durationAverageText.setText(DurationFormatter.formatStyled(getContext(),
                    (long) averageDuration,
                    getResources().getColor(R.color.white_transparent_50),
                    14));

            // Thời gian ngủ trung bình
            sleepTimeAverageText.setText(SleepFragment.TIME_FORMAT.format(averageSleepTime));

            // The averages are epoch milliseconds projected onto today, so TIME_FORMAT shows only
            // their time of day.
            wakeUpAverageText.setText(SleepFragment.TIME_FORMAT.format(averageWakeUpTime));

            // The order matters only in that each setup method fills its own label list, which
            // resetData must have emptied beforehand.
            setupDurationChart();

            // Biểu đồ thói quen
            setupRegularityChart();
            // 折线图: 睡觉
            setupSleepTimeChart();
            // 折线图: 起床
            setupWakeUpChart();

            setupDebtChart();

            // Biểu đồ: Đạt mục tiêu
            setupGoalChart();

            // Biểu đồ: Một ghi chú ngày ngủ
            setupNotesChart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Khởi tạo dữ liệu
    private void resetData() {
        // Gives every list a fresh instance and sets the min and max fields back to their starting
        // values. Every load path must call this before scanning digests, because those fields
        // only ever widen.
        digests = new ArrayList<>();
        dateLabels = new ArrayList<>();
        regularityLabels = new ArrayList<>();
        sleepTimeLabels = new ArrayList<>();
        wakeUpLabels = new ArrayList<>();

        durationEntries = new ArrayList<>();
        regularityEntries = new ArrayList<>();
        sleepTimeEntries = new ArrayList<>();
        wakeUpEntries = new ArrayList<>();
        debtEntries = new ArrayList<>();

        goalEntries = new ArrayList<>();
        noteEntries = new ArrayList<>();

        calendar = Calendar.getInstance();
        minSleepStartHour = 24;
        maxSleepEndHour = 0;
        minDebtHours = 24;
        maxDebtHours = 0;
        maxNoteCount = 0;

        maxDurationHours = 0;
        minSleepHour = 24;
        maxSleepHour = -24;
        minWakeHour = 24;
        maxWakeHour = -24;
    }

    /**
     * Shows the loading view, then runs the database work through TaskRunner. It is called at view
     * creation, on a VIP preference change and on each RefreshEvent.
     */
    private void refreshData() {
        uiHandler.obtainMessage(MSG_SHOW_LOADING).sendToTarget();
        TaskRunner.execute(TAG, ()-> updateTask());
    }

    /**
     * Turns the digest list into the chart entries. The list is sorted by start time so that the x
     * index matches calendar order. Each day, empty or not, adds exactly one date label, so
     * dateLabels always has one slot per digest. Real days add one entry per chart at x = idx,
     * which leaves gaps where empty days fall. Note totals go into five bars, and the averages
     * come from the summed values.
     */
    private void buildChartEntries() {
        if (digests != null && digests.size() > 0) {
            Collections.sort(digests, (o1, o2) -> o1.sectionStartDate < o2.sectionStartDate ? -1 : 1);

            float totalSleepScore = 0;
            long totalSleepDuration = 0;
            long noteBathCount = 0;
            long noteDrinkCount = 0;
            long noteSexCount = 0;
            long noteDreamCount = 0;
            long noteBabyCount = 0;
            long totalSleepTime = 0;
            long totalWakeupTime = 0;
            for (int idx = 0; idx < digests.size(); idx++) {
                HistoryDigest digest = digests.get(idx);
                // Nhãn trục X chỉ hiển thị vào Chủ nhật.
                calendar.setTimeInMillis(digest.isAfterMidnight ? digest.sectionStartDate - 86400000L : digest.sectionStartDate);
                int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
                int sleepHour = calendar.get(Calendar.HOUR_OF_DAY);
                int sleepMinute = calendar.get(Calendar.MINUTE);
                if (dayInWeek == Calendar.SUNDAY) {
                    sundayIndex = idx;
                    dateLabels.add(weekDayNames[dayInWeek - 1] + "\n\n" + SleepFragment.DATE_FORMAT.format(digest.isAfterMidnight ? digest.sectionStartDate - 86400000L : digest.sectionStartDate));
                } else {
                    dateLabels.add("");
                }

                // không có dữ liệu
                if (digest.getId() == -1) {
                    continue;
                }

                // Puts the bedtime on today's date, and for hours before 12 on tomorrow's date, so
                // times on both sides of midnight average on one line. For example, 23:30 today
                // and 00:30 tomorrow average to 00:00 tomorrow, not to noon.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, sleepHour);
                calendar.set(Calendar.MINUTE, sleepMinute);
                if (sleepHour < 12) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                totalSleepTime += calendar.getTimeInMillis();

                totalSleepScore += digest.score;
                totalSleepDuration += digest.duration;
                noteBathCount += digest.noteBathCount;
                // Compares a running total, not the day's count, so the result is the largest
                // total reached by any note type.
                maxNoteCount = Math.max(maxNoteCount, noteBathCount);
                noteDrinkCount += digest.noteDrinkCount;
                maxNoteCount = Math.max(maxNoteCount, noteDrinkCount);
                noteSexCount += digest.noteSexCount;
                maxNoteCount = Math.max(maxNoteCount, noteSexCount);
                noteDreamCount += digest.noteDreamCount;
                maxNoteCount = Math.max(maxNoteCount, noteDreamCount);
                noteBabyCount += digest.noteBabyCount;
                maxNoteCount = Math.max(maxNoteCount, noteBabyCount);

                // Bar chart: Duration
                float sleepDuration = digest.duration / 3600000f;
                // The ms-to-hours conversion gives, for example, 27,000,000 ms = 7.5 h. The
                // largest value drives the duration axis in setupDurationChart.
                maxDurationHours = Math.max(maxDurationHours, sleepDuration);
                BarEntry durationEntry = new BarEntry(idx, sleepDuration);
                calendar.setTimeInMillis(digest.sectionEndDate);
                float startSleepHour = sleepHour + sleepMinute / 60.0f;
                calendar.setTimeInMillis(digest.sectionEndDate);
                int wakeHour = calendar.get(Calendar.HOUR_OF_DAY);
                int wakeMinute = calendar.get(Calendar.MINUTE);

                // 設置成當前日期
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Wake times are put on today's date with no day shift before they are summed for
                // the average wake-up time.
                calendar.set(Calendar.HOUR_OF_DAY, wakeHour);
                calendar.set(Calendar.MINUTE, wakeMinute);
                totalWakeupTime += calendar.getTimeInMillis();

                float startSleepOffset;
                // The wake time as fractional hours. The stacked regularity bar built next has a
                // lower segment that lifts it to the bedtime, measured from minSleepStartHour, and
                // an upper segment of the duration. For example, with minSleepStartHour -2, a
                // 23:30 pre-midnight bedtime gives 23.5 - 24 + 2 = 1.5.
                float endSleepHour = wakeHour + wakeMinute / 60f;

                // Bars: chuỗi điều đặn
                BarEntry regularityEntry = new BarEntry(idx, new float[]{
                        digest.isAfterMidnight ? startSleepHour - minSleepStartHour : startSleepHour - 24 - minSleepStartHour,
                        sleepDuration
                }, true);

                // Uses whole hours on the signed scale, so 23:40 counts as -1. The bounds are
                // widened by one after the loop.
                minSleepHour = Math.min(minSleepHour, digest.isAfterMidnight ? sleepHour : sleepHour - 24);
                maxSleepHour = Math.max(maxSleepHour, digest.isAfterMidnight ? sleepHour : sleepHour - 24);

                // Thiết lập dịch chuyển theo giờ bắt đầu.
                // Ngày nay sau nửa đêm, lấy giá trị tự nhiên.
                // Nếu không, trừ 24.
                startSleepOffset = digest.isAfterMidnight ? startSleepHour : startSleepHour - 24;
                // The bedtime line uses the same signed scale with fractions, so 23:30 becomes
                // -0.5 and 00:30 becomes 0.5.
                Entry sleepTimeEntry = new Entry(idx, startSleepOffset);

                // Ngủ qua ngày hôm sau mà bắt đầu trước nửa đêm: trừ 24 cho giờ thức dậy.
                float wakeHourValue;
                float wakeTimeValue;
                // A session that starts before midnight and ends on the same date gets its wake
                // hour shifted by -24, the same signed scale used for bedtimes. The axis labels
                // add 24 back, so -1 still reads 23:00.
                if (DateUtils.isSameDay(digest.sectionStartDate, digest.sectionEndDate, TimeZone.getDefault())
                        && !digest.isAfterMidnight) {
                    wakeHourValue = wakeHour - 24;
                    wakeTimeValue = endSleepHour - 24;
                } else {
                    wakeHourValue = wakeHour;
                    wakeTimeValue = endSleepHour;
                }
                // The casts truncate toward zero, so a shifted value such as -0.5 would become 0,
                // but wakeHourValue is always a whole number here.
                minWakeHour = (int) Math.min(minWakeHour, wakeHourValue);
                maxWakeHour = (int) Math.max(maxWakeHour, wakeHourValue);

                Entry wakeTimeEntry = new Entry(idx, wakeTimeValue);

                // Negative values are a shortfall against the goal. For example, 6 h slept against
                // an 8 h goal gives -2.
                float totalDebtHours = (digest.duration - digest.goalDuration) * 1f / 3600000f;
                minDebtHours = Math.min(minDebtHours, totalDebtHours);
                maxDebtHours = Math.max(maxDebtHours, totalDebtHours);
                Entry debtEntry = new Entry(idx, totalDebtHours);

                // Thang điểm mục tiêu
                float goalPercent = digest.duration * 1f / digest.goalDuration;
                // Bars are capped at 120% to match the goal axis, so 10 h against an 8 h goal
                // (1.25) shows as 1.2. The float division by a zero goal gives Infinity, which the
                // cap turns into 1.2, or NaN if the duration is also zero.
                if (goalPercent > 1.2f) {
                    goalPercent = 1.2f;
                }
                BarEntry goalEntry = new BarEntry(idx, goalPercent);

                durationEntries.add(durationEntry);
                regularityEntries.add(regularityEntry);
                sleepTimeEntries.add(sleepTimeEntry);
                wakeUpEntries.add(wakeTimeEntry);
                debtEntries.add(debtEntry);
                goalEntries.add(goalEntry);
            }
            // Makes each upper bound exclusive, so bedtimes and wake times within the last hour
            // stay under the axis top. For example, a latest bedtime of 23:40 (-1) gives a bound
            // of 0, which reads 00:00.
            maxSleepHour ++;
            maxWakeHour ++;

            noteEntries.add(new BarEntry(0, noteBathCount));
            noteEntries.add(new BarEntry(1, noteDrinkCount));
            noteEntries.add(new BarEntry(2, noteSexCount));
            noteEntries.add(new BarEntry(3, noteDreamCount));
            noteEntries.add(new BarEntry(4, noteBabyCount));

            // Only when every total is zero is the notes chart hidden.
            if (noteBathCount == 0 && noteDrinkCount == 0 && noteSexCount == 0
                    && noteDreamCount == 0 && noteBabyCount == 0) {
                hasNoteData = false;
            }

            // The totals are passed with validDayCount rather than digests.size(), so the empty
            // placeholder days count on neither side of the average. The score average is passed 1
            // as its third argument.
            averageScore = ChartMath.averageRounded(totalSleepScore, validDayCount, 1);

            averageDuration = ChartMath.average(totalSleepDuration, validDayCount);

            averageSleepTime = ChartMath.average(totalSleepTime, validDayCount);

            averageWakeUpTime = ChartMath.average(totalWakeupTime, validDayCount);
        }
    }

    /**
     * Calls getContext() with no null check, so it may be used only while the fragment is
     * attached.
     */
    private String getStringById(@StringRes int id) {
        return getContext().getResources().getString(id);
    }

    /**
     * Chooses the data source, fills digests and the hour bounds, then calls buildChartEntries.
     * Whenever real data cannot be shown, the asset data is loaded instead and the static flags
     * record the reason.
     */
    private void loadDigests() {
        if (getContext() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        // Kiểm tra đăng ký VIP
        if (!VipActivity.isVip(getContext())) {
            // A non-VIP user sees the sample data as locked. isPlaceholderData stays false because
            // the data is hidden for lack of access, not for lack of records.
            isPlaceholderData = false;
            isLocked = true;
            resetData();
            loadFakeData();
            return;
        }

        isPlaceholderData = false;
        isLocked = false;
        resetData();

        // A null range means there are no qualifying records, so the sample data is shown locked
        // as a placeholder.
        long[] dateRange = SectionDatabase.getInstance(getContext()).getQualifiedDateRange(System.currentTimeMillis());
        // không có dữ liệu
        if (dateRange == null) {
            isPlaceholderData = true;
            isLocked = true;
            loadFakeData();
            return;
        }

        // dateDiff runs 0, -1, … -29: the do-while stops when the pre-decrement reaches -30,
        // giving exactly 30 days counted back from dateRange[0].
        validDayCount = 0;
        int dateDiff = 0;
        do {
            // Resets from dateRange[0] on every pass, because the branch for empty days changes
            // calendar's hour.
            calendar.setTimeInMillis(dateRange[0]);
            calendar.add(Calendar.DAY_OF_MONTH, dateDiff);
            HistoryDigest digest = SectionDatabase.getInstance(getContext()).getHistoryDigest(calendar.getTimeInMillis());
            if (digest != null) {
                validDayCount++;

                Calendar tmpCalendar = Calendar.getInstance();
                tmpCalendar.setTimeInMillis(digest.sectionStartDate);
                // Bắt đầu của đồ thị thời gian ngủ và tính toán kích thước của trục yn
                int startSleepHour = tmpCalendar.get(Calendar.HOUR_OF_DAY);
                tmpCalendar.setTimeInMillis(digest.sectionEndDate);
                // End of graph time for sleep and calculate size of axis yn
                int wakeHour = tmpCalendar.get(Calendar.HOUR_OF_DAY);
                // Collects the regularity chart bounds from the raw start and end hours before any
                // entries exist. This must happen here because buildChartEntries measures each bar
                // from minSleepStartHour.
                minSleepStartHour = Math.min(minSleepStartHour, digest.isAfterMidnight ? startSleepHour : (startSleepHour - 24));
                // For a session ending on the same date, the wake hour minus 24 is the candidate.
                // The plain wake hour counts only when the session also started after midnight.
                // maxSleepEndHour starts at 0, so it is never below 0.
                if (DateUtils.isSameDay(digest.sectionStartDate, digest.sectionEndDate, TimeZone.getDefault())) {
                    maxSleepEndHour = Math.max(maxSleepEndHour, wakeHour - 24);
                    if (digest.isAfterMidnight) {
                        maxSleepEndHour = Math.max(maxSleepEndHour, wakeHour);
                    }
                } else {
                    maxSleepEndHour = Math.max(maxSleepEndHour, wakeHour);
                }
            } else {
                // An empty day still gets a digest starting at 20:00 of that date, so it sorts
                // into place and gets a date label. The id -1 tells buildChartEntries to skip
                // everything else for it.
                digest = new HistoryDigest();
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                digest.setSectionStartDate(calendar.getTimeInMillis());
                digest.setId(-1L);
            }
            digests.add(digest);
        } while (--dateDiff > -30);
        // Ít nhất 3 ngày dữ liệu mới được phép sử dụng toàn bộ thuộc tính.
        if (validDayCount < 3) {
            // Fewer than 3 real days is treated like no data. resetData runs again to clear the
            // partly filled list and bounds before the sample data is loaded.
            isPlaceholderData = true;
            isLocked = true;
            resetData();
            loadFakeData();
            return;
        }

        // Kết thúc vị trí, cộng thêm 1.
        maxSleepEndHour ++;

        // Runs only after the scan and the +1 above, because the regularity offsets read the final
        // minSleepStartHour.
        buildChartEntries();
    }

    /**
     * Draws one stacked bar per day, starting at the bedtime and as tall as the sleep duration.
     * The y axis runs from 0 to the hour span, because each bar is measured from
     * minSleepStartHour.
     */
    private void setupRegularityChart() {
        try {
            ChartUtils.initBarChart(regularityChart, dateLabels, 1);
            BarChartRenderer numberRenderer = (BarChartRenderer) regularityChart.getRenderer();
            numberRenderer.setRadius(100);
            numberRenderer.setRoundedAll(true);

            // Rounds the span up to a multiple of 2 hours, or of 3 when 2-hour steps would need
            // more than 14 labels. For example, a span of 7 gets endAlign 1 and 5 labels (0, 2, 4,
            // 6, 8). A span of 29 would need 16 labels, so it gets endAlign 1 and 11 labels in
            // 3-hour steps.
            int hourRange = maxSleepEndHour - minSleepStartHour;
            int endAlign = hourRange % 2 == 0 ? 0 : 2 - hourRange % 2;
            int labelCount = (endAlign + hourRange) / 2 + 1;
            if (labelCount > 14) {
                endAlign = hourRange % 3 == 0 ? 0 : 3 - hourRange % 3;
                labelCount = (endAlign + hourRange) / 3 + 1;
            }

            AxisBase leftAxis = regularityChart.getAxisLeft();
            leftAxis.setAxisMinimum(0f);
            leftAxis.setAxisMaximum(hourRange + endAlign);
            leftAxis.setGranularity(1f);
            // A 2-hour span would get only 2 labels, so a third is added to give hourly labels.
            leftAxis.setLabelCount(hourRange == 2 ? labelCount + 1 : labelCount, true);

            // Nhãn giờ của trục Y, giới hạn trong 00:00-23:59.
            DecimalFormat format = new DecimalFormat("00.00");
            // The pattern "00.00" with ':' as the decimal separator prints whole hours as clock
            // text, so 5 becomes "05:00". Signed hours wrap back, so -2 reads "22:00". Values of
            // 24 or more clamp to "23:59", and values of -24 or below become 0.01, printed
            // "00:01".
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
            symbols.setDecimalSeparator(':');
            format.setDecimalFormatSymbols(symbols);
            for (int hour = minSleepStartHour; hour <= maxSleepEndHour + endAlign; hour++) {
                regularityLabels.add(format.format(hour <= -24 ? 0.01 : hour < 0 ? hour + 24 : hour >= 24 ? 23.59 : hour));
            }
            if (regularityLabels.size() > 0) {
                // The base is 0 because this axis starts at 0, while the two line charts pass
                // their minimum hour, since their axes start there.
                leftAxis.setValueFormatter(new IndexAxisFormatter(regularityLabels, 0));
            }
            ChartUtils.setBarChartData(regularityChart, regularityEntries, Color.parseColor("#57A3FF"), Color.parseColor("#89C6A6"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSleepTimeChart() {
        try {
            ChartUtils.initLineChart(sleepTimeChart, dateLabels, 1);
            AxisBase xAxis = sleepTimeChart.getXAxis();
            // The half-unit padding keeps the first and last points off the chart edges. With 30
            // labels, the axis ends at 29.5.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(dateLabels.size() - 1 + 0.5f);

            AxisBase leftAxis = sleepTimeChart.getAxisLeft();
            // Same 2- or 3-hour label alignment as the regularity chart, but on signed hour
            // values, so the axis starts at minSleepHour rather than 0.
            leftAxis.setAxisMinimum(minSleepHour);
            int hourRange = maxSleepHour - minSleepHour;
            int endAlign = hourRange % 2 == 0 ? 0 : 2 - hourRange % 2;
            int labelCount = (endAlign + hourRange) / 2 + 1;
            if (labelCount > 14) {
                endAlign = hourRange % 3 == 0 ? 0 : 3 - hourRange % 3;
                labelCount = (endAlign + hourRange) / 3 + 1;
            }
            leftAxis.setAxisMaximum(maxSleepHour + endAlign);
            leftAxis.setGranularity(1f);
            leftAxis.setLabelCount(hourRange == 2 ? labelCount + 1 : labelCount, true);

            // Nhãn giờ của trục Y, giới hạn trong 00:00-23:59.
            DecimalFormat format = new DecimalFormat("00.00");
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
            symbols.setDecimalSeparator(':');
            format.setDecimalFormatSymbols(symbols);
            for (int hour = minSleepHour; hour <= maxSleepHour + endAlign; hour++) {
                sleepTimeLabels.add(format.format(hour <= -24 ? 0.01 : hour < 0 ? hour + 24 : hour >= 24 ? 23.59 : hour));
            }
            if (sleepTimeLabels.size() > 0) {
                // Labels are generated from minSleepHour upward, so minSleepHour is passed as the
                // axis value of the first label.
                leftAxis.setValueFormatter(new IndexAxisFormatter(sleepTimeLabels, minSleepHour));
            }
            ChartUtils.setLineChartData(sleepTimeChart, sleepTimeEntries, LineDataSet.Mode.LINEAR, getResources().getDrawable(R.drawable.line_gradient_bg_shape), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupWakeUpChart() {
        try {
            ChartUtils.initLineChart(wakeUpChart, dateLabels, 1);
            AxisBase xAxis = wakeUpChart.getXAxis();
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(dateLabels.size() - 1 + 0.5f);

            // Uses the same alignment rule as the bedtime chart, applied to the signed wake-hour
            // bounds from buildChartEntries.
            int hourRange = maxWakeHour - minWakeHour;
            int endAlign = hourRange % 2 == 0 ? 0 : 2 - hourRange % 2;
            int labelCount = (endAlign + hourRange) / 2 + 1;
            if (labelCount > 14) {
                endAlign = hourRange % 3 == 0 ? 0 : 3 - hourRange % 3;
                labelCount = (endAlign + hourRange) / 3 + 1;
            }

            AxisBase leftAxis = wakeUpChart.getAxisLeft();
            leftAxis.setAxisMinimum(minWakeHour);
            leftAxis.setAxisMaximum(maxWakeHour + endAlign);
            leftAxis.setGranularity(1f);
            leftAxis.setLabelCount(hourRange == 2 ? labelCount + 1 : labelCount, true);

            // Nhãn giờ của trục Y, giới hạn trong 00:00-23:59.
            DecimalFormat format = new DecimalFormat("00.00");
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
            symbols.setDecimalSeparator(':');
            format.setDecimalFormatSymbols(symbols);
            for (int hour = minWakeHour; hour <= maxWakeHour + endAlign; hour++) {
                wakeUpLabels.add(format.format(hour <= -24 ? 0.01 : hour < 0 ? hour + 24 : hour >= 24 ? 23.59 : hour));
            }
            if (wakeUpLabels.size() > 0) {
                leftAxis.setValueFormatter(new IndexAxisFormatter(wakeUpLabels, minWakeHour));
            }
            ChartUtils.setLineChartData(wakeUpChart, wakeUpEntries, LineDataSet.Mode.LINEAR, getResources().getDrawable(R.drawable.line_gradient_bg_shape), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupDebtChart() {
        try {
            // Debt is drawn with GradientLineRenderer, which takes these two colors and a single
            // stop position at 0 through setGradientStops.
            int[] lineColor = new int[]{Color.parseColor("#4ED1EF"), Color.parseColor("#FFB281")};
            float[] colorPositions = new float[]{0};
            ChartUtils.initLineChart(debtChart, dateLabels, 1);
            final AxisBase xAxis = debtChart.getXAxis();
            xAxis.setAxisMinimum(0 - 0.5f);
            xAxis.setAxisMaximum(dateLabels.size() - 1 + 0.5f);

            // Pads the rounded range by 2 hours on each side and makes the span even for 2-hour
            // labels. For example, a min of -2.4 and a max of 1.6 give -4 to 4 with 5 labels.
            int yStartAlign = Math.round(minDebtHours) - 2;
            int yEndAlign = Math.round(maxDebtHours) + 2;
            if ((yEndAlign - yStartAlign) % 2 != 0) {
                yEndAlign ++;
            }

            YAxis leftAxis = debtChart.getAxisLeft();
            leftAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return (int) value + "h";
                }
            });
            leftAxis.setAxisMinimum(yStartAlign);
            leftAxis.setAxisMaximum(yEndAlign);
            leftAxis.setLabelCount((yEndAlign - yStartAlign) / 2 + 1, true);
            leftAxis.setDrawZeroLine(false);

            // A limit line at 0 marks where sleep meets the goal.
            ChartUtils.setLimitLine(debtChart, 0f, "", Color.parseColor("#1A979797"), true);
            GradientLineRenderer lineRenderer = new GradientLineRenderer(debtChart, debtChart.getAnimator(), debtChart.getViewPortHandler());
            lineRenderer.setGradientStops(true, colorPositions, lineColor);
            debtChart.setRenderer(lineRenderer);
            ChartUtils.setLineChartData(debtChart, debtEntries, LineDataSet.Mode.CUBIC_BEZIER, getResources().getDrawable(R.drawable.line_gradient_bg_shape), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupGoalChart() {
        // This method has no try/catch of its own. updateViews catches any failure, but the notes
        // chart after it would then not be set up.
        ChartUtils.initBarChart(goalChart, dateLabels, 1);
        BarChartRenderer numberRenderer = (BarChartRenderer) goalChart.getRenderer();
        numberRenderer.setRadius(100);

        YAxis leftAxis = goalChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        // Seven forced labels from 0 to 1.2 give steps of 0.2, shown as 0%, 20%, … 120%.
        leftAxis.setAxisMaximum(1.2f);
        leftAxis.setLabelCount(7, true);
        // Hides the 120% top label, so 100% is the highest label shown.
        leftAxis.setDrawTopYLabelEntry(false);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) (value * 100) + "%";
            }
        });

        ChartUtils.setBarChartData(goalChart, goalEntries, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"));
    }

    private void setupDurationChart() {
        try {
            ChartUtils.initBarChart(durationChart, dateLabels, 1);
            BarChartRenderer numberRenderer = (BarChartRenderer) durationChart.getRenderer();
            numberRenderer.setRadius(100);

            AxisBase leftAxis = durationChart.getAxisLeft();
            // 如果最大的< 6小时，则显示整数标签

            if (maxDurationHours < 6) {
                // Below 6 hours, the top is rounded up to a whole hour and the label count is one
                // more than the top, giving hourly labels. For example, 4.3 gives a top of 5 and 6
                // labels (0 to 5), and exactly 4.0 gives a top of 4 and 5 labels.
                leftAxis.setAxisMaximum(maxDurationHours > (int) maxDurationHours ? (int) maxDurationHours + 1 : (int) maxDurationHours);
                leftAxis.setLabelCount(maxDurationHours > (int) maxDurationHours ? (int) maxDurationHours + 2 : (int) maxDurationHours + 1, true);
            }
            // 否则，由MP指示跨度。
            else {
                // From 6 hours up, the chart library chooses the top again, which undoes a value
                // set on an earlier refresh.
                leftAxis.resetAxisMaximum();
            }

            leftAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return (int) value + "h";
                }
            });
            ChartUtils.setBarChartData(durationChart, durationEntries, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the sample month from the bundled asset and runs the same bound scan and entry
     * building as real data. Callers reset state first, and this method only adds to the min and
     * max fields. Any failure is printed and logged, which leaves the lists that resetData
     * emptied.
     */
    private void loadFakeData() {
        try {
            StringBuilder dataBuilder = new StringBuilder();
            InputStream is = getContext().getResources().getAssets().open("history_fake_month_data.json");
            InputStreamReader isReader = new InputStreamReader(is);
            BufferedReader bufReader = new BufferedReader(isReader);
            String line = "";
            while (null != (line = bufReader.readLine())) {
                dataBuilder.append(line);
            }
            bufReader.close();
            isReader.close();
            is.close();
            String initData = dataBuilder.toString();
            // Gson builds the digest list from the JSON array. Entries with id -1 play the part of
            // empty days, just as in loadDigests.
            digests = new Gson().fromJson(initData, new TypeToken<List<HistoryDigest>>(){}.getType());
            // The sample data is not checked against the 3-day minimum that real data must meet.
            validDayCount = 0;
            for (HistoryDigest digest : digests) {
                if (digest.getId() == -1) {
                    continue;
                }
                validDayCount ++;
                Calendar tmpCalendar = Calendar.getInstance();
                tmpCalendar.setTimeInMillis(digest.sectionStartDate);
                // Bắt đầu của đồ thị thời gian ngủ và tính toán kích thước của trục yn
                int startSleepHour = tmpCalendar.get(Calendar.HOUR_OF_DAY);
                tmpCalendar.setTimeInMillis(digest.sectionEndDate);
                // End of graph time for sleep and calculate size of axis yn
                int wakeHour = tmpCalendar.get(Calendar.HOUR_OF_DAY);
                // Same bound rules as loadDigests, so the sample regularity chart scales the same
                // way.
                minSleepStartHour = Math.min(minSleepStartHour, digest.isAfterMidnight ? startSleepHour : (startSleepHour - 24));
                if (DateUtils.isSameDay(digest.sectionStartDate, digest.sectionEndDate, TimeZone.getDefault())) {
                    maxSleepEndHour = Math.max(maxSleepEndHour, wakeHour - 24);
                    if (digest.isAfterMidnight) {
                        maxSleepEndHour = Math.max(maxSleepEndHour, wakeHour);
                    }
                } else {
                    maxSleepEndHour = Math.max(maxSleepEndHour, wakeHour);
                }
            }

            // Vị trí kết thúc vẫn thêm 1.
            maxSleepEndHour ++;

            // Runs after the +1 to maxSleepEndHour, in the same order as loadDigests.
            buildChartEntries();
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d("nilo", "initFakeData e = " + e);
        }
    }

    /**
     * Shows one bar per note type, with x positions 0 to 4 in the same order as noteDrawables,
     * which supplies the icons for the x axis.
     */
    private void setupNotesChart() {
        // No note data, don't show the chart.
        if (!hasNoteData) {
            notesContainer.setVisibility(View.GONE);
            return;
        }
        notesContainer.setVisibility(View.VISIBLE);
        ChartUtils.initBarChart(notesChart, null, 0);
        BarChartRenderer numberRenderer = (BarChartRenderer) notesChart.getRenderer();
        numberRenderer.setRadius(100);

        // Picks a step and top for the count axis. Below 6, it uses one label per count: 4 gives
        // labels 0 to 4. Otherwise it uses even steps: 7 rounds up to 8 with labels 0, 2, 4, 6, 8.
        // If even steps would need more than 14 labels, it uses steps of 3: 31 rounds up to 33
        // with 12 labels.
        int startAlign = 0;
        int evenAlign = 0;
        if ((int) maxNoteCount % 2 != 0) {
            evenAlign = 2 - (int) maxNoteCount % 2;
        }
        int labelCount = (evenAlign + (int) maxNoteCount) / 2 + 1;
        if ((int) maxNoteCount < 6) {
            labelCount = (int) maxNoteCount + 1;
        } else if (labelCount > 14) {
            if ((int) maxNoteCount % 3 != 0) {
                startAlign = 3 - (int) maxNoteCount % 3;
            }
            labelCount = (startAlign + (int) maxNoteCount) / 3 + 1;
        } else {
            startAlign = evenAlign;
        }

        AxisBase leftAxis = notesChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(startAlign + (int) maxNoteCount);
        leftAxis.setGranularity(1f);
        leftAxis.setLabelCount(labelCount, true);

        XAxis xAxis = notesChart.getXAxis();
        // Icons replace text on the x axis. The extra bottom offset below leaves 32 units of room
        // for them.
        xAxis.setLabelIcons(noteDrawables);

        // Set the padding between chart drawables and the chart content.
        notesChart.setExtraBottomOffset(32);

        ChartUtils.setBarChartData(notesChart, noteEntries, Color.parseColor("#A19BDD"), Color.parseColor("#4B73F4"), true);
    }

    /**
     * Looks up every view once. It must run before refreshData, since the handler and the setup
     * methods use these fields.
     */
    private void initViews() {
        loadingView = findViewById(R.id.loading);
        notesContainer = findViewById(R.id.chart_notes_container);
        loadingView.setBackgroundResource(R.color.activity_bg);
        scoreAverageText = findViewById(R.id.score_average);
        durationAverageText = findViewById(R.id.duration_average);
        sleepTimeAverageText = findViewById(R.id.sleep_time_average);
        wakeUpAverageText = findViewById(R.id.wake_up_average);
        durationChart = findViewById(R.id.chart_duration);
        regularityChart = findViewById(R.id.chart_regularity);
        sleepTimeChart = findViewById(R.id.chart_sleep_time);
        wakeUpChart = findViewById(R.id.chart_wake_up);
        debtChart = findViewById(R.id.chart_debt);
        goalChart = findViewById(R.id.chart_goal);
        notesChart = findViewById(R.id.chart_notes);
    }

    /**
     * Runs the load, then queues the chart update. If loadDigests throws, the update message is
     * never sent, so the loading view stays visible.
     */
    private void updateTask() {
        try {
            loadDigests();
            uiHandler.obtainMessage(MSG_UPDATE_CHARTS).sendToTarget();
        } catch (Throwable e) {
            String message = "UpdateTask -- " + e.toString();
        }
    }

    /**
     * Registers for bus events and VIP preference changes, prepares the weekday names and the note
     * icons, finds the views, then starts the first load. The icons and names must exist before
     * buildChartEntries and setupNotesChart use them.
     */
    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        weekDayNames = getContext().getResources().getStringArray(R.array.week_string_array);
        // The icon order (bath, drink, sex, dream, baby) must match the x positions 0 to 4 of
        // noteEntries.
        noteDrawables = new ArrayList<>();
        noteDrawables.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_bathroom));
        noteDrawables.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_drink));
        noteDrawables.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_sex));
        noteDrawables.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_dream));
        noteDrawables.add(getResources().getDrawable(R.drawable.vip_sleeping_fragment_note_baby));
        initViews();
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops queued messages, so no update reaches views that no longer exist. The bus and the
        // preference listener are also removed, to match their registration in createView.
        uiHandler.removeCallbacksAndMessages(null);
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    /**
     * The annotation gives no thread mode, so EventBus uses its default delivery. A RefreshEvent
     * starts a full reload through refreshData.
     */
    @Subscribe
    public void onEventMainThread(HistoryFragment.RefreshEvent event) {
        refreshData();
    }

    @Override
    public void onUserFirstVisible() {
        super.onUserFirstVisible();
    }

    @Override
    public void onUserVisible(boolean isVisibleToUser) {
        super.onUserVisible(isVisibleToUser);
        // Sends the month-view event on every visible change, and a second event only for VIP
        // users.
        if (isVisibleToUser) {
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Trend_inside_Mouth_Show");
            if (VipActivity.isVip(getContext())) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Trend_Pro_inside_Month_Show");
            }
        }
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.fragment_history_week;
    }
}
