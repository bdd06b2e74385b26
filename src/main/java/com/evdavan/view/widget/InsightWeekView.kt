/*
 * Shows a week of daily sleep minutes as grouped bars, with the previous period beside the current
 * one for each day, plus comparison text based on averages. The constructor inflates the layout,
 * sets seven weekday labels through ChartStyler and installs a MyMarkerView. bindData computes the
 * averages and tip text, then hands both arrays to updateBarData. updateBarData converts minutes
 * to hours, creates the two bar sets on the first bind and only replaces their entries later, then
 * resizes and regroups the bars on every call.
 */
package com.evdavan.view.widget

import android.app.Activity
import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.evdavan.aio.R
import com.evdavan.aio.bean.InsightSleepWeekEntity
import com.evdavan.view.chart.ChartStyler
import com.evdavan.view.chart.MyMarkerView
import util.StringUtil
import util.Util
import kotlin.math.abs
import kotlin.math.ceil

/**
 * 周睡眠状态
 */
class InsightWeekView(var activity: Activity) {

    var rootView: ViewGroup

    private val titleView: TextView
    private val durationTipsView: TextView
    private val currentTimeView: TextView
    private val currentDurationView: TextView
    private val lastTimeView: TextView
    private val lastDurationView: TextView
    private val chart: BarChart

    init {
        rootView = activity.layoutInflater.inflate(R.layout.insight_sleep_week_view, null) as ViewGroup
        titleView = rootView.findViewById(R.id.title)
        durationTipsView = rootView.findViewById(R.id.duration_tips)
        currentTimeView = rootView.findViewById(R.id.current_time)
        currentDurationView = rootView.findViewById(R.id.current_duration)
        lastTimeView = rootView.findViewById(R.id.last_time)
        lastDurationView = rootView.findViewById(R.id.last_duration)
        chart = rootView.findViewById(R.id.chart)

        // Setup chart
        val dates = mutableListOf<String>()
        // Labels run day_7 first and then day_1 to day_6, so index 0 of each data array is drawn
        // under the day_7 label.
        dates.add(activity.getString(R.string.alarm_repeat_day_7_short))
        dates.add(activity.getString(R.string.alarm_repeat_day_1_short))
        dates.add(activity.getString(R.string.alarm_repeat_day_2_short))
        dates.add(activity.getString(R.string.alarm_repeat_day_3_short))
        dates.add(activity.getString(R.string.alarm_repeat_day_4_short))
        dates.add(activity.getString(R.string.alarm_repeat_day_5_short))
        dates.add(activity.getString(R.string.alarm_repeat_day_6_short))
        
        ChartStyler.setupBarChart(chart, dates, isCurveStyle = false)
        chart.setMarker(MyMarkerView(activity) { entry -> formatMarkerLabel(entry) })

        // Configure Y Axis
        chart.axisLeft.valueFormatter = HourAxisFormatter()
    }

    /**
     * Returns the formatted duration that updateBarData stores as each entry's data.
     */
    private fun formatMarkerLabel(entry: Entry): String {
        return entry.data.toString()
    }

    /**
     * Y values are hours, shown truncated: 7.9 becomes 7h.
     */
    private class HourAxisFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return "${value.toInt()}h"
        }
    }

    /**
     * Every slot gets a bar, and zero minutes gives a bar of height 0, unlike the month view,
     * which skips zero values.
     */
    private fun updateBarData(currentDataArray: MutableList<Int>, lastDataArray: MutableList<Int>, color: Int, lastColor: Int) {
        val lastEntries = mutableListOf<BarEntry>()
        val currentEntries = mutableListOf<BarEntry>()
        var maxAxisValue = 0f
        lastDataArray.forEachIndexed { index, value ->
            val length = value.toFloat() / 60
            // length is hours: 480 minutes gives a bar of height 8.0 whose data is the formatted
            // duration shown by the marker.
            lastEntries.add(BarEntry(index.toFloat(), length, Util.formatDurationNoXhYmin(value * 1000L * 60)))
            if(maxAxisValue < length){
                maxAxisValue = length
            }
        }
        currentDataArray.forEachIndexed { index, value ->
            val length = value.toFloat() / 60
            currentEntries.add(BarEntry(index.toFloat(), length, Util.formatDurationNoXhYmin(value * 1000L * 60)))
            if(maxAxisValue < length){
                maxAxisValue = length
            }
        }
        // Rounding up keeps the tallest bar inside the axis: 8.2 hours gives an axis top of 9.
        chart.axisLeft.axisMaximum = ceil(maxAxisValue.toDouble()).toFloat()
        chart.animateX(500)

        val lastSet: BarDataSet
        val currentSet: BarDataSet

        // Later binds only replace entries. Index 0 is the last set and index 1 the current set,
        // as ordered in BarData(lastSet, currentSet) below, and the colors set on the first bind
        // stay.
        if (chart.data != null &&
            (chart.data as BarData).dataSetCount > 0
        ) {
            // get the previous modify
            lastSet = (chart.data as BarData).getDataSetByIndex(0) as BarDataSet
            currentSet = (chart.data as BarData).getDataSetByIndex(1) as BarDataSet
            lastSet.setValues(lastEntries)
            currentSet.setValues(currentEntries)
            // redraw
            (chart.data as BarData).notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            lastSet = BarDataSet(lastEntries, "last")
            lastSet.setColor(lastColor)
            currentSet = BarDataSet(currentEntries, "current")
            currentSet.setColor(color)
            // create a data object with the modify sets
            val data = BarData(lastSet, currentSet)
            chart.setData(data)
        }
        // Bar width is set before grouping because groupBars lays the bars out from the current
        // bar width. Both this call and setDrawValues run on every bind, for new and reused data
        // alike.
        chart.barData.setBarWidth(0.2f)
        chart.barData.setDrawValues(false)

        // Each day's group spans groupSpace plus two bars of width plus barSpace each: 0.6 + 2 ×
        // (0.2 + 0.001) = 1.002 x units, starting at -0.5, so the pair for index i lies close to x
        // = i.
        chart.groupBars(-0.5f, 0.6f, 0.001f)

        // invalidate chart
        chart.invalidate()
    }

    fun bindData(color: Int, lastColor: Int, title: Int, currentDataArray: MutableList<Int>,
                 lastDataArray: MutableList<Int>, insight: InsightSleepWeekEntity) {
        titleView.setText(title)
        var currentSum = 0
        var lastSum = 0
        currentDataArray.forEach { currentSum += it }
        lastDataArray.forEach { lastSum += it }
        // The averages use Int division and are truncated to whole minutes. For example, 3000/7 =
        // 428 against 2800/7 = 400 gives need = 28. A count of 0 gives an average of 0.
        val currentAvg = if (insight.currentCount != 0) currentSum / insight.currentCount else 0
        val lastAvg = if (insight.lastCount != 0) lastSum / insight.lastCount else 0
        val need = currentAvg - lastAvg
        // The formatted difference goes into the up or down template and is passed again, with
        // color, to StringUtil.buildColorSpan. The down branch formats abs(need), so -28 shows as
        // 28 minutes.
        if (need > 0) {
            val builder = StringUtil.buildColorSpan(activity.getString(R.string.insight_sleep_week_up_title).format(Util.formatDurationNoXhYmin(need * 1000L * 60)),
                color, Util.formatDurationNoXhYmin(need * 1000L * 60))
            durationTipsView.text = builder
        } else if (need == 0) {
            durationTipsView.setText(R.string.insight_sleep_no_title)
        } else {
            val builder = StringUtil.buildColorSpan(activity.getString(R.string.insight_sleep_week_down_title).format(Util.formatDurationNoXhYmin(abs(need) * 1000L * 60)),
                color, Util.formatDurationNoXhYmin(abs(need) * 1000L * 60))
            durationTipsView.text = builder
        }
        currentTimeView.setText(insight.currentTitle)
        lastTimeView.setText(insight.lastTitle)
        currentTimeView.setCompoundDrawableTintList(ColorStateList.valueOf(color))
        lastTimeView.setCompoundDrawableTintList(ColorStateList.valueOf(lastColor))
        // These labels show the truncated averages, not the sums: 428 and 400 minutes in the
        // example above.
        currentDurationView.text = Util.formatDurationNoXhYmin(currentAvg * 1000L * 60)
        lastDurationView.text = Util.formatDurationNoXhYmin(lastAvg * 1000L * 60)
        
        // The chart update runs after the text. Both read the same arrays, and updateBarData only
        // reads them.
        updateBarData(currentDataArray, lastDataArray, color, lastColor)
    }
}
