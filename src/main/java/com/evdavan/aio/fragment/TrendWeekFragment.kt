/*
 * Shows one Sunday-to-Saturday week of sleep trends. It binds every chart inside its included
 * layout, then loads a TrendEntity for the selected week and feeds each per-day list into its
 * chart with axis bounds, formatters, markers, averages and max/min tips. The shared `calendar`
 * holds the selected week: updateWeekView and refreshWeek move it to the week's Sunday, read the
 * start, then leave it on Saturday, and the previous/next handlers shift it by seven days.
 * `createView` must run first, because it registers with EventBus, creates the model and binds the
 * views before `onResume` triggers the first load. Non-VIP users get simulated data from
 * TrendSimulationUtils instead of model results.
 */
package com.evdavan.aio.fragment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.evdavan.aio.R
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.bean.RemoveEvent
import com.evdavan.aio.bean.TrendEntity
import com.evdavan.aio.bean.UpdateEvent
import com.evdavan.aio.viewmodel.TrendWeekViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.view.chart.ChartStyler
import com.evdavan.view.chart.GradientBarRenderer
import com.evdavan.view.chart.GradientBarRenderer2
import com.evdavan.view.chart.IconXAxisRenderer
import com.evdavan.view.chart.MyMarkerView
import com.evdavan.view.chart.TopRoundedBarRenderer
import com.evdavan.view.dialog.GeneralTipsDialog

import java.util.Calendar

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import util.DateUtils
import util.StringUtil
import util.TrendSimulationUtils
import util.Util
import util.android.widget.RoundRectLayout

/**
 * Open so a subclass can override the week navigation and loading methods and receive
 * onMinMaxDayChanged.
 */
open class TrendWeekFragment : CommonFragment() {
    /**
     * Shown as a pair: emptyLayout is visible when the loaded entity is empty, historyLayout
     * whenever initData runs.
     */
    protected lateinit var emptyLayout: LinearLayoutCompat
    protected lateinit var historyLayout: LinearLayoutCompat

    //分数
    private lateinit var scoreAverage: TextView

    /**
     * Average sleep duration, formatted by Util.formatDurationXhYmin from entity.durationAvg.
     */
    private lateinit var durationAverage: TextView

    //平均就寝时间
    private lateinit var sleepTimeAverage: TextView

    /**
     * Average wake-up time, copied as given from entity.wakeAvg.
     */
    private lateinit var wakeUpAverage: TextView

    //平均睡眠效率
    private lateinit var sleepEfficiencyAverage: TextView

    //本周睡眠时间
    private lateinit var sleepCount: TextView

    /**
     * Clicks on these move between weeks only for VIP users; refreshWeek decides their visibility.
     */
    protected lateinit var previousButton: ImageView
    protected lateinit var nextButton: ImageView
    /**
     * Shows the selected week as "start-end" in DateUtils.DATE_FORMAT_MM_DD_YYYY.
     */
    protected lateinit var timeView: TextView


    /**
     * Sleep-goal chart; initData fills it from entity.targetBar and labels it in percent.
     */
    private lateinit var chartTargetTitle: TextView
    private lateinit var chartTargetChart: BarChart

    //睡眠时长
    private lateinit var chartDurTitle: TextView
    private lateinit var chartDurChart: BarChart

    //规律
    private lateinit var chartLawTitle: TextView
    private lateinit var chartLawChart: BarChart

    //入睡时间
    private lateinit var chartStartTitle: TextView
    private lateinit var chartStartChart: LineChart

    //起床时间
    private lateinit var chartEndTitle: TextView
    private lateinit var chartEndChart: LineChart

    //睡眠效率
    private lateinit var chartEfficiencyTitle: TextView
    private lateinit var helpEfficiency: ImageView
    private lateinit var chartEfficiencyChart: LineChart

    //欠债
    private lateinit var chartDiffTitle: TextView
    private lateinit var chartDiffChart: BarChart

    /**
     * Title and chart bound from the chart_feeling container; initViews gives it the
     * history_chart_feeling title.
     */
    private lateinit var chartFeelingTitle: TextView
    private lateinit var chartFeelingChart: BarChart

    private lateinit var chartNoiseTitle: TextView
    private lateinit var chartNoiseChart: BarChart

    //睡眠笔记
    private lateinit var chartNoteTitle: TextView
    private lateinit var chartNoteChart: BarChart


    /**
     * Each of these containers also has a stay_content text under the chart, filled after the bars
     * are set.
     */
    private lateinit var chartStayTitle: TextView
    private lateinit var chartStayContent: TextView
    private lateinit var chartStayChart: BarChart

    private lateinit var chartSleepInTitle: TextView
    private lateinit var chartSleepInContent: TextView
    private lateinit var chartSleepInChart: BarChart

    /**
     * Stacked bars, one stack per day, coloured deep, light and awake in that order.
     */
    private lateinit var chartSleepStateChart: BarChart

    /**
     * Created in createView, so it exists before onResume and any EventBus event reach
     * updateWeekView.
     */
    protected lateinit var model: TrendWeekViewModel

    /**
     * Tapping it switches MainActivity to tab 0; refreshWeek shows it only while the week check in
     * isInSelectedWeek passes.
     */
    protected lateinit var buttonContainer: RoundRectLayout

    /**
     * Seven labels with an empty string at both ends, set in createView.
     */
    private lateinit var moodLabels: List<String>
    /**
     * Five note drawables, handed in this order to IconXAxisRenderer as x-axis icons for the note
     * chart.
     */
    private lateinit var icons: List<Drawable>

    /**
     * Base time for isInBaseWeek; onTimeChanged replaces it with each value observed on
     * model.lastSyncTime.
     */
    private var openedAtMillis = System.currentTimeMillis()
    /**
     * Set when updateWeekView has stepped back from a Sunday into the previous week; an empty load
     * then moves one week forward and clears it.
     */
    var previousWeekShifted = false
    /**
     * Set by showPreviousWeek/showNextWeek and cleared in onEntityLoaded, so further clicks are
     * ignored until a load result arrives.
     */
    var navigating = false
    /**
     * After updateWeekView or refreshWeek it rests on the week's Saturday; showing another week
     * adds ±7 days and refreshWeek snaps back to Sunday.
     */
    protected val calendar: Calendar = Calendar.getInstance()

    /**
     * Returns the string stored in entry.data, which initData fills with DateUtils.Y2Time text.
     */
    private fun entryLabel(entry: Entry): String = entry.data.toString()

    private fun entryLabelAlt(entry: Entry): String = entry.data.toString()

    private fun entryLabelOther(entry: Entry): String = entry.data.toString()

    /**
     * Truncates toward zero, so y = 87.6 shows "87%".
     */
    private fun percentLabel(entry: Entry): String = "${entry.y.toInt()}%"

    private fun percentLabelAlt(entry: Entry): String = "${entry.y.toInt()}%"

    /**
     * Truncates like the percent labels: 42.9 shows "42db".
     */
    private fun decibelLabel(entry: Entry): String = "${entry.y.toInt()}db"

    /**
     * Marker text for the duration chart, converting the bar height through DateUtils.value2Time.
     */
    private fun timeLabel(entry: Entry): String = DateUtils.value2Time(entry.y)

    /**
     * Every chart container includes the same inner ids (title, bar_chart or line_chart), so each
     * lookup runs inside its container through apply.
     */
    private fun initViews() {
        emptyLayout = findViewById(R.id.empty)
        historyLayout = findViewById(R.id.history_layout)
        scoreAverage = findViewById(R.id.score_average)
        durationAverage = findViewById(R.id.duration_average)
        sleepTimeAverage = findViewById(R.id.sleep_time_average)
        wakeUpAverage = findViewById(R.id.wake_up_average)
        sleepEfficiencyAverage = findViewById(R.id.sleep_efficiency_average)
        sleepCount = findViewById(R.id.sleep_count)
        previousButton = findViewById(R.id.previous)
        nextButton = findViewById(R.id.next)
        timeView = findViewById(R.id.time)
        buttonContainer = findViewById(R.id.button_container)

        // Inside apply the receiver is the container View, so findViewById searches only that
        // container and not the whole fragment.
        findViewById<View>(R.id.chart_dur).apply {
            chartDurTitle = findViewById(R.id.title)
            chartDurChart = findViewById(R.id.bar_chart)
            chartDurTitle.setText(R.string.history_chart_sleep_duration)
        }

        findViewById<View>(R.id.chart_law).apply {
            chartLawTitle = findViewById(R.id.title)
            chartLawChart = findViewById(R.id.bar_chart)
            chartLawTitle.setText(R.string.history_chart_sleep_regularity)
        }

        findViewById<View>(R.id.chart_start).apply {
            chartStartTitle = findViewById(R.id.title)
            chartStartChart = findViewById(R.id.line_chart)
            chartStartTitle.setText(R.string.history_chart_sleep_time)
        }

        findViewById<View>(R.id.chart_end).apply {
            chartEndTitle = findViewById(R.id.title)
            chartEndChart = findViewById(R.id.line_chart)
            chartEndTitle.setText(R.string.history_chart_wake_up_time)
        }

        findViewById<View>(R.id.chart_efficiency).apply {
            chartEfficiencyTitle = findViewById(R.id.title)
            // Only the efficiency chart makes its help icon visible; tapping it opens a tips
            // dialog with the efficiency explanation.
            helpEfficiency = findViewById(R.id.help)
            helpEfficiency.visibility = View.VISIBLE
            chartEfficiencyChart = findViewById(R.id.line_chart)
            chartEfficiencyTitle.setText(R.string.history_chart_efficiency)
            helpEfficiency.setOnClickListener {
                GeneralTipsDialog(requireActivity())
                    .setTitleRes(R.string.history_chart_efficiency)
                    .setContentRes(R.string.efficiency_help)
                    .setOkButton(R.string.sleeping_activity_low_battery_button)
                    .show()
            }
        }

        findViewById<View>(R.id.chart_diff).apply {
            chartDiffTitle = findViewById(R.id.title)
            chartDiffChart = findViewById(R.id.bar_chart)
            chartDiffTitle.setText(R.string.history_chart_sleep_debt_surplus)
        }

        findViewById<View>(R.id.chart_target).apply {
            chartTargetTitle = findViewById(R.id.title)
            chartTargetChart = findViewById(R.id.bar_chart)
            chartTargetTitle.setText(R.string.history_chart_sleep_goal)
        }

        findViewById<View>(R.id.chart_feeling).apply {
            chartFeelingTitle = findViewById(R.id.title)
            chartFeelingChart = findViewById(R.id.bar_chart)
            chartFeelingTitle.setText(R.string.history_chart_feeling)
        }

        findViewById<View>(R.id.chart_noise).apply {
            chartNoiseTitle = findViewById(R.id.title)
            chartNoiseChart = findViewById(R.id.bar_chart)
            chartNoiseTitle.setText(R.string.history_chart_noise)
        }

        findViewById<View>(R.id.chart_note).apply {
            chartNoteTitle = findViewById(R.id.title)
            chartNoteChart = findViewById(R.id.bar_chart)
            chartNoteTitle.setText(R.string.history_chart_sleep_notes)
        }

        findViewById<View>(R.id.chart_stay).apply {
            chartStayTitle = findViewById(R.id.title)
            chartStayChart = findViewById(R.id.bar_chart)
            chartStayContent = findViewById(R.id.stay_content)
            chartStayTitle.setText(R.string.trend_stay_up_time)
        }

        findViewById<View>(R.id.chart_sleep_in).apply {
            chartSleepInTitle = findViewById(R.id.title)
            chartSleepInChart = findViewById(R.id.bar_chart)
            chartSleepInContent = findViewById(R.id.stay_content)
            chartSleepInTitle.setText(R.string.trend_sleep_in_time)
        }

        // The sleep-state container binds only its chart; no title text is set for it.
        findViewById<View>(R.id.chart_sleep_state).apply {
            chartSleepStateChart = findViewById(R.id.bar_chart)
        }

        // Casts the host activity to MainActivity, which throws ClassCastException under any other
        // host.
        buttonContainer.setOnClickListener {
            (requireActivity() as MainActivity).selectTab(0)
        }

        // For non-VIP users both arrows do nothing, since their data is always simulated.
        previousButton.setOnClickListener {
            if (VipStatusStore.isVip()) {
                showPreviousWeek()
            }
        }
        nextButton.setOnClickListener {
            if (VipStatusStore.isVip()) {
                showNextWeek()
            }
        }
    }

    /**
     * Order matters: icons must exist before initData builds the note axis, and the model before
     * onResume calls updateWeekView or an event handler runs.
     */
    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        icons = listOf(
            resources.getDrawable(R.drawable.vip_sleeping_fragment_note_bathroom, requireContext().theme),
            resources.getDrawable(R.drawable.vip_sleeping_fragment_note_drink, requireActivity().theme),
            resources.getDrawable(R.drawable.vip_sleeping_fragment_note_sex, requireContext().theme),
            resources.getDrawable(R.drawable.vip_sleeping_fragment_note_dream, requireContext().theme),
            resources.getDrawable(R.drawable.vip_sleeping_fragment_note_baby, requireContext().theme)
        )
        // Balanced by unregister in onDestroy, so events reach this fragment from view creation
        // until destruction.
        EventBus.getDefault().register(this)
        moodLabels = listOf("", "terrible", "tired", "fine", "good", "v\ng", "")
        model = ViewModelProvider(this).get(TrendWeekViewModel::class.java)
        initViews()
    }

    /**
     * Layout inflated by CommonFragment, which supplies the findViewById calls used in initViews.
     */
    override fun getContentViewLayoutRes() = R.layout.trend_week_fragment


    /**
     * Hook for subclasses, empty here; initData calls it with the x positions of the largest
     * surplus bar and the largest debt bar plus the 0-based Calendar.MONTH of `calendar`.
     */
    open fun onMinMaxDayChanged(max: Int, min: Int, month: Int) {
    }

    /**
     * Unregisters after super.onDestroy so no further RemoveEvent or UpdateEvent reaches this
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Posts 0 to lastSyncTime, which reaches onTimeChanged through the observer registered in
     * updateWeekView, and then reloads the week.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: RemoveEvent) {
        model.lastSyncTime.postValue(0L)
        updateWeekView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: UpdateEvent) {
        model.lastSyncTime.postValue(0L)
        updateWeekView()
    }

    /**
     * Ensures updateWeekView runs on the first onResume only; later reloads come from events or
     * week navigation.
     */
    private var loaded = false
    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            updateWeekView()
        }
    }

    /**
     * Builds the Sunday-to-Saturday week around the current moment, from Sunday 00:00:01.001 to
     * Saturday 23:59:59 with the millisecond left at 1, and tests whether `time` lies inside it.
     */
    private fun isInSelectedWeek(time: Long): Boolean {
        val first = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 1)
            set(Calendar.MILLISECOND, 1)
            // firstDayOfWeek is set before DAY_OF_WEEK so Calendar resolves SUNDAY
            // (getActualMinimum is 1) within the week that starts on Sunday; on a Wednesday this
            // moves back three days.
            firstDayOfWeek = Calendar.SUNDAY
            set(Calendar.DAY_OF_WEEK, getActualMinimum(Calendar.DAY_OF_WEEK))
        }.timeInMillis
        val last = Calendar.getInstance().apply {
            // Copies first and adds 6 days, so last is the Saturday of the same week at 23:59:59.
            timeInMillis = first
        }.apply {
            add(Calendar.DATE, 6)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }.timeInMillis
        return time in first..last
    }

    //openedAtMillis 所在的那一周
    private fun isInBaseWeek(time: Long): Boolean {
        // Same range shape as isInSelectedWeek, but the calendar takes openedAtMillis before
        // moving to Sunday, so the week is the one containing the base time.
        val first = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 1)
            firstDayOfWeek = Calendar.SUNDAY
            val firstDay = getActualMinimum(Calendar.DAY_OF_WEEK)
            timeInMillis = openedAtMillis
            set(Calendar.DAY_OF_WEEK, firstDay)
        }.timeInMillis
        val last = Calendar.getInstance().apply {
            timeInMillis = first
        }.apply {
            add(Calendar.DATE, 6)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }.timeInMillis
        // Both ends count, since `in first..last` is inclusive.
        return time in first..last
    }

    /**
     * Callers pass `this`; the `!!` throws if lastSyncTime ever emits null.
     */
    private fun onTimeChanged(fragment: TrendWeekFragment, time: Long?) {
        fragment.openedAtMillis = time!!
        fragment.refreshWeek()
    }

    /**
     * Runs for each result of loadWeekTrend and always clears `navigating` at the end, so the
     * arrows work again only after a result arrives.
     */
    private fun onEntityLoaded(fragment: TrendWeekFragment, item: TrendEntity) {
        if (item.empty) {
            // On an empty week reached by the Sunday back-shift, it moves forward one week;
            // showNextWeek acts only if no click-driven load is in progress, since `navigating` is
            // still unchanged at this point.
            if (fragment.previousWeekShifted) {
                fragment.showNextWeek()
            }
            fragment.previousWeekShifted = false
            fragment.emptyLayout.visibility = View.VISIBLE
            fragment.historyLayout.visibility = View.GONE
        } else {
            fragment.initData(item)
        }
        // For non-VIP users the simulated week replaces whatever was just drawn, including the
        // empty state.
        if (!VipStatusStore.isVip()) {
            fragment.initData(TrendSimulationUtils.week())
        }
        fragment.navigating = false
    }

    /**
     * Shows the max_min_layout of the given chart container and fills both titles and values; when
     * the chart has no spread, callers leave the "--" defaults.
     */
    private fun showMaxMinTip(
        containerId: Int,
        maxTitleRes: Int,
        minTitleRes: Int,
        maxText: String = "--",
        minText: String = "--",
    ) {
        findViewById<LinearLayoutCompat>(containerId).findViewById<LinearLayoutCompat>(R.id.max_min_layout).visibility = View.VISIBLE
        findViewById<View>(containerId).findViewById<TextView>(R.id.max_title).setText(maxTitleRes)
        findViewById<View>(containerId).findViewById<TextView>(R.id.min_title).setText(minTitleRes)
        findViewById<View>(containerId).findViewById<TextView>(R.id.max_value).text = maxText
        findViewById<View>(containerId).findViewById<TextView>(R.id.min_value).text = minText
    }

    /**
     * Builds the text under a chart: a week or month sentence with the day count, the tip text
     * coloured and underlined, and a click on the tip that opens a web article through
     * VipNavigator with the source tag "trend_week".
     */
    private fun setTimeRangeText(
        textView: TextView,
        timeScope: Int,
        noneDurationDays: Int,
    ) {
        val content = if (isWeekScope(timeScope)) {
            String.format(
                getString(R.string.history_chart_stay_content_week),
                noneDurationDays.toString()
            )
        } else {
            String.format(
                getString(R.string.history_chart_stay_content_month),
                noneDurationDays.toString()
            )
        }
        // The clickable range is the last clickTips.length characters of content; for example,
        // content of 40 chars and tips of 8 give span 32..40, which requires the formatted
        // sentence to end with the tip.
        var clickTips = getString(R.string.history_chart_stay_content_tips)
        var clickContent = content.toString()
        val contentBuilder = StringUtil.buildColorSpan(
            content,
            requireActivity().getResources().getColor(
                R.color.primary_blue_color
            ),
            clickTips
        )
        val contentBuilderLine = StringUtil.buildLineSpan(contentBuilder, clickTips)
        // If setSpan throws, the error is swallowed and the text still shows coloured and
        // underlined, with no click.
        try {
            contentBuilderLine.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    VipNavigator.openWebPage(
                        requireActivity(),
                        "https://articles.example/five/#/sm/article-diy-2",
                        "trend_week"
                    )
                }
            }, clickContent.length - clickTips.length, clickContent.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } catch (e: Exception) {
            //do nothing
        }
        textView.text = contentBuilderLine
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the tip would
        // not react.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shows the ave_value_layout inside the chart container with the given text.
     */
    private fun showAverage(containerId: Int, averageText: String) {
        findViewById<LinearLayoutCompat>(containerId).findViewById<LinearLayoutCompat>(R.id.ave_value_layout).visibility = View.VISIBLE
        findViewById<View>(containerId).findViewById<TextView>(R.id.ave_value).text = averageText
    }

    /**
     * Matches exact float values: 0 and 1 share the terrible icon, and anything else, such as 2.5
     * or 6, gives null.
     */
    private fun iconForRating(rating: Float): Drawable? {
        return when (rating) {
            0f, 1f -> requireContext().getDrawable(R.drawable.ic_terrible)
            2f -> requireContext().getDrawable(R.drawable.ic_tired)
            3f -> requireContext().getDrawable(R.drawable.ic_fine)
            4f -> requireContext().getDrawable(R.drawable.ic_good)
            5f -> requireContext().getDrawable(
                R.drawable.ic_vrey_good
            )
            else -> null
        }
    }


    /**
     * Fills every chart from one TrendEntity. All per-day lists are indexed like entity.timeX. A
     * missing day is skipped, but position still advances, so each bar stays over its own label.
     */
    protected fun initData(entity: TrendEntity, timeScope: Int = 0) {
        emptyLayout.visibility = View.GONE
        historyLayout.visibility = View.VISIBLE
        // Truncates to one decimal: 78.46 × 10 = 784.6 → 784 → 78.4.
        scoreAverage.text = "${(entity.scoreAvg * 10).toInt() / 10f}"
        durationAverage.text = Util.formatDurationXhYmin(entity.durationAvg)
        sleepTimeAverage.text = entity.fallSleepAvg
        wakeUpAverage.text = entity.wakeAvg
        sleepEfficiencyAverage.text = "${entity.sleepRatio}%"
        sleepCount.text = Util.formatDurationXhYmin(entity.sleepDurationCount)
        // Each chart gets querySize as its dataSize, so its x axis spans all labels even when some
        // days are skipped.
        val querySize = entity.timeX.size
        var list: MutableList<BarEntry>
        var position: Int


        list = ArrayList<BarEntry>()
        position = 0
        // A negative duration marks a missing day; its slot stays empty, but position still moves
        // on.
        for (dur in entity.sleepCount) {
            if (dur.toFloat() >= 0f) {
                list.add(BarEntry(position.toFloat(), dur.toFloat()))
            }
            position++
        }
        ChartStyler.setupBarChart(chartDurChart, entity.timeX, timeScope, dataSize = querySize)
        chartDurChart.axisLeft.valueFormatter = HoursSuffixFormatter()
        chartDurChart.setRenderer(
            GradientBarRenderer(chartDurChart, chartDurChart.animator, chartDurChart.viewPortHandler)
        )
        ChartStyler.setBarData(
            chartDurChart,
            list,
            Color.parseColor("#A19BDD"),
            Color.parseColor("#4B73F4")
        )
        chartDurChart.setMarker(
            MyMarkerView(requireContext()) { entry -> timeLabel(entry) }
        )

        // Averages only non-negative days; if none exist, Kotlin's average() of an empty list is
        // NaN, which is passed to value2Time.
        showAverage(R.id.chart_dur, DateUtils.value2Time(entity.sleepCount.filter { it >= 0f }.average().toFloat()))
        // When all bars are equal or there is at most one, the spread is 0 and the tip keeps "--";
        // otherwise hours become milliseconds, so 7.5 × 3600000 = 27000000 ms.
        if (chartDurChart.yMax - chartDurChart.yMin == 0f) {
            showMaxMinTip(R.id.chart_dur, R.string.history_longest, R.string.history_shortest)
        } else {
            showMaxMinTip(
                R.id.chart_dur,
                R.string.history_longest,
                R.string.history_shortest,
                Util.formatDurationXhYmin((chartDurChart.yMax * 3600000f).toLong()),
                Util.formatDurationXhYmin((chartDurChart.yMin * 3600000f).toLong())
            )
        }


        // sleepEnd is read at the same position as sleepStart, so it must be at least as long as
        // sleepStart.
        list = ArrayList<BarEntry>()
        ChartStyler.setupBarChart(chartLawChart, entity.timeX, timeScope, true, querySize)
        chartLawChart.axisLeft.valueFormatter = NightClockFormatter()
        position = 0
        // Example: start 23 and end 7 give 23 > 7, so the stack is [7, 16]: a segment up to 7 and
        // one from 7 to 23.
        for (start in entity.sleepStart) {
            if (start >= 0) {
                //堆叠：较早的时间 + 两者间隔
                val entry = if (start.toFloat() > entity.sleepEnd[position].toFloat()) {
                    BarEntry(
                        position.toFloat(), floatArrayOf(
                            entity.sleepEnd[position].toFloat(),
                            start.toFloat() - entity.sleepEnd[position].toFloat()
                        )
                    )
                } else {
                    BarEntry(
                        position.toFloat(), floatArrayOf(
                            start.toFloat(),
                            entity.sleepEnd[position].toFloat() - start.toFloat()
                        )
                    )
                }
                // The marker text is "start-end" in clock form, kept in the same order whichever
                // value lies lower in the stack.
                entry.data = "${
                    DateUtils.Y2Time(
                        start.toFloat()
                    )
                }-${DateUtils.Y2Time(entity.sleepEnd[position].toFloat())}"
                list.add(entry)
            }
            position++
        }
        ChartStyler.setBarDataWithGradient(
            chartLawChart,
            list,
            Color.parseColor("#57A3FF"),
            Color.parseColor("#89C6A6")
        )
        chartLawChart.setMarker(MyMarkerView(requireContext()) { entry -> entryLabel(entry) })


        // The extremes start at 1 and 24 so that recorded hours replace them.
        var maxStart = 1f
        var maxEnd = 1f
        var minStart = 24f
        var minEnd = 24f
        val startEntries = ArrayList<Entry>()
        val endEntries = ArrayList<Entry>()
        position = 0
        for (start in entity.sleepStart) {
            if (start >= 0) {
                Entry(position.toFloat(), start.toFloat()).apply {
                    this.data = DateUtils.Y2Time(start.toFloat())
                    startEntries.add(this)
                }
                // End uses the same index as start; days with a negative start skip both lines.
                val end = entity.sleepEnd[position].toFloat()
                Entry(position.toFloat(), end).apply {
                    this.data = DateUtils.Y2Time(end)
                    endEntries.add(this)
                }
                if (maxStart < start) {
                    maxStart = start.toFloat()
                }
                if (minStart > start) {
                    minStart = start.toFloat()
                }
                if (maxEnd < end) {
                    maxEnd = end
                }
                if (minEnd > end) {
                    minEnd = end
                }
            }
            position++
        }
        ChartStyler.setupLineChart(chartStartChart, entity.timeX, timeScope, querySize)
        // Pads the axis by about an hour: minStart 21.3 → ceil 22 − 1 = 21, maxStart 23.6 → round
        // 24 + 1 = 25; with no recorded days the bounds come out as 23 and 2.
        chartStartChart.axisLeft.axisMinimum = ceil(minStart).toInt() - 1f
        chartStartChart.axisLeft.axisMaximum = maxStart.roundToInt() + 1f
        chartStartChart.axisLeft.valueFormatter = WeekFunctionObserverFormatter()
        ChartStyler.setFilledLineData(
            chartStartChart,
            startEntries,
            LineDataSet.Mode.LINEAR,
            Color.parseColor("#4ED1EF"),
            requireActivity().resources.getDrawable(
                R.drawable.line_gradient_bg_shape,
                requireActivity().theme
            )
        )
        chartStartChart.setMarker(
            MyMarkerView(requireContext()) { entry -> entryLabelAlt(entry) }
        )
        // Titles switch to earliest/latest when the points differ, and the values are the chart's
        // yMin and yMax as clock times.
        if (chartStartChart.yMax - chartStartChart.yMin == 0f) {
            showMaxMinTip(R.id.chart_start, R.string.history_longest, R.string.history_shortest)
        } else {
            showMaxMinTip(
                R.id.chart_start, R.string.history_earliest, R.string.history_latest,
                DateUtils.Y2Time(chartStartChart.yMin),
                DateUtils.Y2Time(chartStartChart.yMax)
            )
        }

        ChartStyler.setupLineChart(chartEndChart, entity.timeX, timeScope, querySize)
        // Same padding rule as the bedtime chart, applied to the wake-up extremes.
        chartEndChart.axisLeft.axisMinimum = ceil(minEnd).toInt() - 1f
        chartEndChart.axisLeft.axisMaximum = maxEnd.roundToInt() + 1f
        chartEndChart.axisLeft.valueFormatter = NightClockAltFormatter()
        ChartStyler.setFilledLineData(
            chartEndChart,
            endEntries,
            LineDataSet.Mode.LINEAR,
            Color.parseColor("#4ED1EF"),
            requireActivity().resources.getDrawable(
                R.drawable.line_gradient_bg_shape,
                requireActivity().theme
            )
        )
        chartEndChart.setMarker(
            MyMarkerView(requireContext()) { entry -> entryLabelOther(entry) }
        )
        // Same tip logic as the bedtime chart, with yMin as earliest and yMax as latest wake-up.
        if (chartEndChart.yMax - chartEndChart.yMin == 0f) {
            showMaxMinTip(R.id.chart_end, R.string.history_longest, R.string.history_shortest)
        } else {
            showMaxMinTip(
                R.id.chart_end, R.string.history_earliest, R.string.history_latest,
                DateUtils.Y2Time(chartEndChart.yMin),
                DateUtils.Y2Time(chartEndChart.yMax)
            )
        }


        val efficiencyList = ArrayList<Entry>()
        position = 0
        for (y in entity.sleepRatioBar) {
            // Only exactly −1 marks a missing day here; other negative values are still plotted.
            if (y.toFloat() != -1f) {
                efficiencyList.add(Entry(position.toFloat(), y.toFloat()))
            }
            position++
        }
        ChartStyler.setupLineChart(chartEfficiencyChart, entity.timeX, timeScope, querySize)
        // Fixed 0–100 range because the values are percentages.
        chartEfficiencyChart.axisLeft.axisMinimum = 0f
        chartEfficiencyChart.axisLeft.axisMaximum = 100f
        chartEfficiencyChart.axisLeft.valueFormatter = EfficiencyPercentFormatter()
        ChartStyler.setFilledLineData(
            chartEfficiencyChart,
            efficiencyList,
            LineDataSet.Mode.LINEAR,
            Color.parseColor("#4ED1EF"),
            requireActivity().resources.getDrawable(
                R.drawable.line_gradient_bg_shape,
                requireActivity().theme
            )
        )
        chartEfficiencyChart.setMarker(
            MyMarkerView(requireContext()) { entry -> percentLabel(entry) }
        )
        // Non-negative days only, truncated: an average of 84.7 shows "84%".
        showAverage(R.id.chart_efficiency, "${entity.sleepRatioBar.filter { it >= 0f }.average().toInt()}%")
        if (chartEfficiencyChart.yMax - chartEfficiencyChart.yMin == 0f) {
            showMaxMinTip(R.id.chart_efficiency, R.string.history_highest, R.string.history_lowest)
        } else {
            showMaxMinTip(
                R.id.chart_efficiency,
                R.string.history_highest,
                R.string.history_lowest,
                "${chartEfficiencyChart.yMax.toInt()}%",
                "${chartEfficiencyChart.yMin.toInt()}%"
            )
        }


        ChartStyler.setupBarChart(
            chartDiffChart, entity.timeX, timeScope, dataSize = querySize
        )
        chartDiffChart.axisLeft.valueFormatter = DiffHoursFormatter()


        // maxValue starts at 1 and minValue at 0, so the axis always covers at least −1 to 2.
        list = ArrayList<BarEntry>()
        var maxValue = 1f
        var minValue = 0f
        position = 0
        for (diff in entity.diffBar) {
            // Values at or below −100 mark missing days.
            if (diff.toFloat() > -100) {
                list.add(BarEntry(position.toFloat(), diff.toFloat()))
                if (maxValue < diff) {
                    maxValue = diff.toFloat()
                }
                if (minValue > diff) {
                    minValue = diff.toFloat()
                }
            }
            position++
        }


        // Example: diffs −2.4 and 1.6 give min ceil(−2.4) − 1 = −3 and max round(1.6) + 1 = 3.
        chartDiffChart.axisLeft.axisMinimum = ceil(minValue) - 1
        chartDiffChart.axisLeft.axisMaximum = maxValue.roundToInt() + 1f
        chartDiffChart.setRenderer(
            GradientBarRenderer2(
                chartDiffChart, chartDiffChart.animator, chartDiffChart.viewPortHandler
            )
        )
        ChartStyler.setBarData(
            chartDiffChart,
            list,
            Color.parseColor("#A19BDD"),
            Color.parseColor("#4B73F4")
        )
        // True when every bar has the same height; diff_layout is hidden in both cases.
        val noneDurationMonth: Boolean = chartDiffChart.yMax - chartDiffChart.yMin == 0f
        findViewById<View>(R.id.chart_diff).findViewById<LinearLayoutCompat>(R.id.diff_layout).visibility = View.GONE
        if (!noneDurationMonth) {
            var maxDebt = 0
            var maxSur = 0
            // Finds the x of the highest positive bar (surplus) and of the lowest negative bar
            // (debt); the last match wins, and 0 remains if no bar is positive or negative.
            list.forEach { barEntry ->
                if (barEntry.y == chartDiffChart.yMax) {
                    if (chartDiffChart.yMax > 0f) {
                        maxSur = barEntry.x.toInt()
                    }
                }
                if (barEntry.y == chartDiffChart.yMin) {
                    if (chartDiffChart.yMin < 0f) {
                        maxDebt = barEntry.x.toInt()
                    }
                }
            }

            val month = calendar.get(Calendar.MONTH)
            // maxSur is passed as `max` and maxDebt as `min`.
            onMinMaxDayChanged(maxSur, maxDebt, month)
        }


        list = ArrayList<BarEntry>()
        position = 0
        for (diff in entity.targetBar) {
            // Negative goal values mark missing days.
            if (diff.toFloat() >= 0f) {
                list.add(
                    BarEntry(
                        position.toFloat(),
                        diff.toFloat()
                    )
                )
            }
            position++
        }
        ChartStyler.setupBarChart(chartTargetChart, entity.timeX, timeScope, dataSize = querySize)
        chartTargetChart.setRenderer(
            GradientBarRenderer(chartTargetChart, chartDurChart.animator, chartTargetChart.viewPortHandler)
        )
        chartTargetChart.axisLeft.valueFormatter = ScorePercentFormatter()
        ChartStyler.setBarData(
            chartTargetChart,
            list,
            Color.parseColor("#A19BDD"),
            Color.parseColor("#4B73F4")
        )
        chartTargetChart.setMarker(
            MyMarkerView(requireContext()) { entry -> percentLabelAlt(entry) }
        )
        // Averages non-negative goal values and truncates to whole percent.
        showAverage(R.id.chart_target, "${entity.targetBar.filter { it >= 0f }.average().toInt()}%")
        if (chartTargetChart.yMax - chartTargetChart.yMin == 0f) {
            showMaxMinTip(R.id.chart_target, R.string.history_highest, R.string.history_lowest)
        } else {
            showMaxMinTip(
                R.id.chart_target, R.string.history_highest, R.string.history_lowest,
                "${chartTargetChart.yMax.toInt()}%",
                "${chartTargetChart.yMin.toInt()}%"
            )
        }


        list = ArrayList<BarEntry>()
        position = 0
        // Negative noise values mark missing days; the rest are plotted in decibels.
        for (diff in entity.sleepNoise) {
            if (diff.toFloat() >= 0f) {
                list.add(BarEntry(position.toFloat(), diff.toFloat()))
            }
            position++
        }
        ChartStyler.setupBarChart(chartNoiseChart, entity.timeX, timeScope, dataSize = querySize)
        chartNoiseChart.setRenderer(
            GradientBarRenderer(chartNoiseChart, chartNoiseChart.animator, chartNoiseChart.viewPortHandler)
        )
        chartNoiseChart.axisLeft.valueFormatter = DecibelFormatter()
        ChartStyler.setBarData(
            chartNoiseChart, list, Color.parseColor("#A19BDD"),
            Color.parseColor("#4B73F4")
        )
        chartNoiseChart.setMarker(
            MyMarkerView(requireContext()) { entry -> decibelLabel(entry) }
        )
        // Average of the non-negative readings, truncated and shown with "db".
        showAverage(R.id.chart_noise, "${entity.sleepNoise.filter { it >= 0f }.average().toInt()}db")
        if (chartNoiseChart.yMax - chartNoiseChart.yMin == 0f) {
            showMaxMinTip(R.id.chart_noise, R.string.history_max, R.string.history_min)
        } else {
            showMaxMinTip(
                R.id.chart_noise, R.string.history_max, R.string.history_min,
                "${chartNoiseChart.yMax.toInt()}db",
                "${chartNoiseChart.yMin.toInt()}db"
            )
        }


        list = ArrayList<BarEntry>()
        // Set up without timeScope or dataSize, so the defaults of setupBarChart apply; every
        // value is plotted, zeros included.
        ChartStyler.setupBarChart(chartNoteChart, entity.timeX)
        position = 0
        var hasNote = 0f
        for (note in entity.noteBar) {
            list.add(BarEntry(position.toFloat(), note.toFloat()))
            position++
            hasNote += note
        }
        // The axis maximum is reset so it follows the data, and the icon renderer draws the five
        // note icons as x labels.
        chartNoteChart.xAxis.resetAxisMaximum()
        chartNoteChart.setXAxisRenderer(
            IconXAxisRenderer(
                chartNoteChart.viewPortHandler,
                chartNoteChart.xAxis,
                chartNoteChart.getTransformer(YAxis.AxisDependency.LEFT),
                icons.toMutableList()
            )
        )
        ChartStyler.setBarData(
            chartNoteChart,
            list,
            Color.parseColor("#A19BDD"),
            Color.parseColor("#4B73F4"),
            0.3f
        )
        // The whole note container is hidden when every note value is zero.
        if (hasNote == 0f) {
            findViewById<View>(R.id.chart_note).visibility = View.GONE
        } else {
            findViewById<View>(R.id.chart_note).visibility = View.VISIBLE
        }


        // Stay-up chart: every value is plotted; only positive days are summed and counted in
        // noneDurationDays, and max/min start at 0.
        position = 0
        var maxStay = 0f
        var minStay = 0f
        var stayContent = 0f
        var noneDurationDays = 0
        list = ArrayList<BarEntry>()
        for (diff in entity.sleepStay) {
            list.add(BarEntry(position.toFloat(), diff.toFloat()))
            if (diff > 0) {
                stayContent += diff
                noneDurationDays++
            }
            if (maxStay < diff) {
                maxStay = diff.toFloat()
            }
            if (minStay > diff) {
                minStay = diff.toFloat()
            }
            position++
        }
        ChartStyler.setupBarChart(chartStayChart, entity.timeX, timeScope, dataSize = querySize)
        // Bounds are overridden only when data go beyond zero: max 1.4 → ceil 2, min −0.5 → floor
        // −1.
        if (maxStay != 0f) {
            chartStayChart.axisLeft.axisMaximum = ceil(maxStay)
        }
        if (minStay != 0f) {
            chartStayChart.axisLeft.axisMinimum = floor(minStay)
        }
        chartStayChart.axisLeft.valueFormatter = ZeroHoursFormatter()
        chartStayChart.setRenderer(
            GradientBarRenderer2(chartStayChart, chartStayChart.animator, chartStayChart.viewPortHandler)
        )
        ChartStyler.setBarData(
            chartStayChart,
            list,
            Color.parseColor("#A19BDD"),
            Color.parseColor("#4B73F4")
        )
        // Mean hours per positive day, turned into milliseconds: 3 h over 2 days → 1.5 × 60 = 90
        // min × 60000 = 5400000 ms; with no positive day, 0/0 is NaN and toLong() gives 0.
        val stayLayoutTime = (Math.abs(stayContent / noneDurationDays * 60) * 60000f).toLong()
        showMaxMinTip(
            R.id.chart_stay,
            R.string.history_daily, R.string.history_longest,
            Util.formatDurationNoXhYmin(stayLayoutTime),
            Util.formatDurationNoXhYmin((maxStay * 60 * 60000f).toLong())
        )
        // Passes the count of positive days into the week or month sentence.
        setTimeRangeText(chartStayContent, timeScope, noneDurationDays)


        // Resets the accumulators so the sleep-in chart reuses them from zero.
        minStay = 0f
        maxStay = 0f
        stayContent = 0f
        noneDurationDays = 0
        list = ArrayList<BarEntry>()
        position = 0
        for (diff in entity.sleepIn) {
            list.add(BarEntry(position.toFloat(), diff.toFloat()))
            if (diff > 0) {
                stayContent += diff
                noneDurationDays++
            }
            if (maxStay < diff) {
                maxStay = diff.toFloat()
            }
            if (minStay > diff) {
                minStay = diff.toFloat()
            }
            position++
        }
        ChartStyler.setupBarChart(
            chartSleepInChart, entity.timeX, timeScope, dataSize = querySize
        )
        if (maxStay != 0f) {
            chartSleepInChart.axisLeft.axisMaximum = ceil(maxStay)
        }
        if (minStay != 0f) {
            chartSleepInChart.axisLeft.axisMinimum = floor(minStay)
        }
        chartSleepInChart.axisLeft.valueFormatter = NightClockBackupFormatter()
        chartSleepInChart.setRenderer(
            GradientBarRenderer2(
                chartSleepInChart,
                chartSleepInChart.animator,
                chartSleepInChart.viewPortHandler
            )
        )
        ChartStyler.setBarData(
            chartSleepInChart,
            list,
            Color.parseColor("#A19BDD"),
            Color.parseColor("#4B73F4")
        )
        // Same per-day mean as the stay-up chart, over the positive sleep-in days.
        val sleepInLayoutTime = (Math.abs(stayContent / noneDurationDays * 60) * 60000f).toLong()
        showMaxMinTip(
            R.id.chart_sleep_in,
            R.string.history_daily, R.string.history_longest,
            Util.formatDurationNoXhYmin(sleepInLayoutTime),
            Util.formatDurationNoXhYmin((maxStay * 60 * 60000f).toLong())
        )
        // timeScope 1 selects the month wording; any other value selects the week wording.
        if (isWeekScope(timeScope)) {
            chartSleepInContent.text =
                String.format(getString(R.string.history_chart_sleep_in_content_week), noneDurationDays)
        } else {
            chartSleepInContent.text =
                String.format(getString(R.string.history_chart_sleep_in_content_month), noneDurationDays)
        }


        list = ArrayList<BarEntry>()
        position = 0
        // Each element is a per-day stack of values; an empty array marks a missing day.
        for (diffs in entity.sleepStateBar) {
            if (diffs.isNotEmpty()) {
                list.add(BarEntry(position.toFloat(), diffs))
            }
            position++
        }
        ChartStyler.setupBarChart(chartSleepStateChart, entity.timeX, timeScope, dataSize = querySize)
        chartSleepStateChart.axisLeft.valueFormatter = HoursFormatter()
        chartSleepStateChart.setRenderer(
            TopRoundedBarRenderer(chartSleepStateChart, chartSleepStateChart.animator, chartSleepStateChart.viewPortHandler)
        )
        // The three colours map to the stack segments in order: deep, light, awake.
        ChartStyler.setBarDataWithColors(
            chartSleepStateChart, list, listOf(
                resources.getColor(R.color.status_deep),
                resources.getColor(R.color.status_light),
                resources.getColor(R.color.status_awake)
            )
        )
    }

    /**
     * Only 1 means month, so the default 0 and any other value count as week.
     */
    private fun isWeekScope(timeScope: Int) = timeScope != 1


    /**
     * Moves `calendar` to the Sunday 00:00:01.001 of its week, labels the range, then either draws
     * simulated data or starts observing the model.
     */
    open fun updateWeekView() {
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 1)
            set(Calendar.MILLISECOND, 1)
            firstDayOfWeek = Calendar.SUNDAY
            //周日时先退到上一周
            if (get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && !previousWeekShifted) {
                add(Calendar.DATE, -1)
                nextButton.visibility = View.VISIBLE
                previousWeekShifted = true
            }
            set(Calendar.DAY_OF_WEEK, getActualMinimum(Calendar.DAY_OF_WEEK))
        }
        val weekStart = calendar.timeInMillis
        // Leaves `calendar` on Saturday; refreshWeek and the navigation methods rely on that
        // position.
        calendar.apply { add(Calendar.DATE, 6) }
        val weekEnd = calendar.timeInMillis
        timeView.text =
            "${DateUtils.DATE_FORMAT_MM_DD_YYYY.format(weekStart)}-${DateUtils.DATE_FORMAT_MM_DD_YYYY.format(weekEnd)}"

        // Non-VIP users get the simulated week and never reach the model observers.
        if (!VipStatusStore.isVip()) {
            initData(TrendSimulationUtils.week())
            return
        }

        // lastSyncTime changes route to onTimeChanged, and the week's LiveData routes results to
        // onEntityLoaded; both are tied to this fragment's lifecycle.
        model.lastSyncTime.observe(this) { time ->
            onTimeChanged(this, time)
        }
        model.loadWeekTrend(weekStart, requireContext()).observe(this) { entity ->
            onEntityLoaded(this, entity)
        }
    }

    /**
     * Runs after `calendar` has moved by a week or the base time has changed; it sets arrow
     * visibility, relabels, and asks the model for the new week without observing the returned
     * LiveData here.
     */
    open fun refreshWeek() {
        // `calendar` is on a Saturday here; inside the week checked by isInSelectedWeek, the next
        // arrow is hidden and buttonContainer is shown.
        if (isInSelectedWeek(calendar.timeInMillis)) {
            nextButton.visibility = View.INVISIBLE
            buttonContainer.visibility = View.VISIBLE
        } else {
            nextButton.visibility = View.VISIBLE
            buttonContainer.visibility = View.GONE
        }
        // The previous arrow is hidden while the calendar lies in the week of openedAtMillis.
        if (isInBaseWeek(calendar.timeInMillis)) {
            previousButton.visibility = View.INVISIBLE
        } else {
            previousButton.visibility = View.VISIBLE
        }
        // Snaps back to Sunday of the same week, which relies on firstDayOfWeek being SUNDAY as
        // set in updateWeekView on this same instance.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMinimum(Calendar.DAY_OF_WEEK))
        val weekStart = calendar.timeInMillis
        calendar.add(Calendar.DATE, 6)
        val weekEnd = calendar.timeInMillis
        timeView.text =
            "${DateUtils.DATE_FORMAT_MM_DD_YYYY.format(weekStart)}-${DateUtils.DATE_FORMAT_MM_DD_YYYY.format(weekEnd)}"
        model.loadWeekTrend(weekStart, requireContext())
    }

    open fun showPreviousWeek() {
        // Ignores the click while a load is pending; onEntityLoaded clears the flag.
        if (navigating) return
        navigating = true
        // Seven days keep the weekday, so the calendar moves from Saturday to Saturday and
        // refreshWeek snaps it to Sunday.
        calendar.add(Calendar.DATE, -7)
        refreshWeek()
    }

    open fun showNextWeek() {
        // Same guard as showPreviousWeek; onEntityLoaded also calls this method for an empty week
        // after the Sunday back-shift.
        if (navigating) return
        navigating = true
        calendar.add(Calendar.DATE, 7)
        refreshWeek()
    }

}
