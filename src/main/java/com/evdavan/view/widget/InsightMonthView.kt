/*
 * Shows a month of daily sleep minutes as two smoothed line series, the current period in color
 * and the previous one in lastColor, with comparison text based on averages. The constructor
 * inflates the layout, styles the chart through ChartStyler and installs the axis formatters and
 * the marker once. bindData sets the x range, computes the averages and tip text, and hands both
 * arrays to updateLineData. updateLineData builds entries in hours, creates the two data sets on
 * the first call and only swaps their entries on later calls, so the set order fixed on the first
 * call must hold.
 */
package com.evdavan.view.widget

import android.app.Activity
import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.evdavan.aio.R
import com.evdavan.aio.bean.InsightSleepWeekEntity
import com.evdavan.view.chart.ChartStyler
import com.evdavan.view.chart.MyMarkerView
import util.StringUtil
import util.Util
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

/**
 * 月睡眠状态
 */
class InsightMonthView(var activity: Activity) {

    /**
     * Inflated with a null parent, so the caller must add it to a container to show it.
     */
    var rootView: ViewGroup

    private val titleView: TextView
    private val durationTipsView: TextView
    private val currentTimeView: TextView
    private val currentDurationView: TextView
    private val lastTimeView: TextView
    private val lastDurationView: TextView
    private val chart: LineChart

    init {
        rootView = activity.layoutInflater.inflate(R.layout.insight_sleep_month_view, null) as ViewGroup

        titleView = rootView.findViewById(R.id.title)
        durationTipsView = rootView.findViewById(R.id.duration_tips)
        currentTimeView = rootView.findViewById(R.id.current_time)
        currentDurationView = rootView.findViewById(R.id.current_duration)
        lastTimeView = rootView.findViewById(R.id.last_time)
        lastDurationView = rootView.findViewById(R.id.last_duration)
        chart = rootView.findViewById(R.id.chart)

        // Setup chart
        ChartStyler.setupEmptyLineChart(chart, "")
        // The marker shows whatever is stored as the entry's data. updateLineData stores the
        // formatted duration there, so a point at 450 minutes shows that duration, not its 7.5
        // hour y value.
        chart.setMarker(MyMarkerView(activity) { entry -> formatMarkerLabel(entry) })

        // Configure Y Axis
        chart.axisLeft.valueFormatter = HourAxisFormatter()

        // Configure X Axis
        val xAxis = chart.xAxis
        xAxis.setGranularityEnabled(true)
        // Starting at -0.5 leaves half a slot before index 0. bindData sets the matching maximum
        // at the largest array size plus 0.5.
        xAxis.setAxisMinimum(-0.5f)
        // Asks for about six labels without forcing the count. Granularity is enabled so labels
        // step by whole indices, which DayIndexAxisFormatter turns into day numbers.
        xAxis.setLabelCount(6, false)
        xAxis.valueFormatter = DayIndexAxisFormatter()

        // The y axis starts at zero hours, and updateLineData recomputes its top on every bind.
        chart.axisLeft.axisMinimum = 0f
    }

    private fun formatMarkerLabel(entry: Entry): String {
        return entry.data.toString()
    }

    /**
     * Labels y values, which are hours, by truncating toward zero: 7.9 shows as 7h.
     */
    private class HourAxisFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return "${value.toInt()}h"
        }
    }

    /**
     * X values are zero-based array indices and labels are one-based, so index 0 shows 1 and index
     * 29 shows 30.
     */
    private class DayIndexAxisFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return (value.toInt() + 1).toString()
        }
    }

    /**
     * Both arrays hold minutes per slot, indexed from 0. A zero value gets no entry, so the line
     * joins the nearest non-zero neighbours across it, but every value, zero or not, is still
     * checked for the axis maximum.
     */
    private fun updateLineData(currentDataArray: MutableList<Int>, lastDataArray: MutableList<Int>, color: Int, lastColor: Int) {
        val lastEntries = mutableListOf<Entry>()
        val currentEntries = mutableListOf<Entry>()
        
        var maxAxisValue = 0f
        lastDataArray.forEachIndexed { index, value ->
            if (value != 0) {
                // The y value is hours, and the entry data is the formatted duration used by the
                // marker: 450 minutes gives y = 7.5.
                lastEntries.add(Entry(index.toFloat(), value.toFloat() / 60, Util.formatDurationNoXhYmin(value * 1000L * 60)))
            }
            val length = value.toFloat() / 60
            if(maxAxisValue < length){
                maxAxisValue = length
            }
        }
        currentDataArray.forEachIndexed { index, value ->
            if (value != 0) {
                currentEntries.add(Entry(index.toFloat(), value.toFloat() / 60, Util.formatDurationNoXhYmin(value * 1000L * 60)))
            }
            val length = value.toFloat() / 60
            if(maxAxisValue < length){
                maxAxisValue = length
            }
        }
        // Rounding up keeps the highest point inside the axis: a 7.5 hour maximum gives an axis
        // top of 8.
        chart.axisLeft.axisMaximum = ceil(maxAxisValue.toDouble()).toFloat()
        chart.animateX(500)

        val currentSet: LineDataSet
        val lastSet: LineDataSet
        // On later binds only the entries are replaced. Index 0 is the "last" set and index 1 the
        // "current" set, matching the LineData(lastSet, currentSet) order below. Colors and fills stay as
        // set on the first bind.
        if (chart.data != null &&
            (chart.data as LineData).dataSetCount > 0
        ) {
            // get the previous modify
            lastSet = (chart.data as LineData).getDataSetByIndex(0) as LineDataSet
            currentSet = (chart.data as LineData).getDataSetByIndex(1) as LineDataSet
            lastSet.setValues(lastEntries)
            currentSet.setValues(currentEntries)
            // redraw
            (chart.data as LineData).notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            // HORIZONTAL_BEZIER smooths the line between points. The mode and all styling below
            // are applied only when the sets are first created.
            val mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            lastSet = LineDataSet(lastEntries, "last").apply {
                setColor(lastColor)
                setLineWidth(2f)
                // A single entry has no segment to draw, so circles are turned on only in that
                // case.
                setDrawCircles(lastEntries.size == 1)
                setMode(mode)
                setCircleColor(lastColor)
                setCircleHoleColor(lastColor)
                setDrawValues(false)
                val bg = activity.getDrawable(R.drawable.line_heart_gradient_bg_shape)
                bg?.setTintList(ColorStateList.valueOf(lastColor))
                // Only the previous period's fill gets alpha 125 of 255. The current fill keeps
                // the drawable's own alpha.
                bg?.alpha = 125
                setFillDrawable(bg)
                setDrawFilled(true)
                setDrawHorizontalHighlightIndicator(false)
                // With the horizontal indicator off and a highlight color of 0, which is fully
                // transparent, a touch draws no visible crosshair, and the marker is the only
                // feedback.
                setHighLightColor(0)
            }
            currentSet = LineDataSet(currentEntries, "current").apply {
                setColor(color)
                setLineWidth(2f)
                setMode(mode)
                setDrawCircles(currentEntries.size == 1)
                setCircleColor(color)
                setCircleHoleColor(color)
                setDrawValues(false)
                setDrawFilled(true)
                val bg = activity.getDrawable(R.drawable.line_heart_gradient_bg_shape)
                bg?.setTintList(ColorStateList.valueOf(color))
                setFillDrawable(bg)
                setDrawHorizontalHighlightIndicator(false)
                setHighLightColor(0)
            }

            // create a data object with the modify sets
            val data = LineData(lastSet, currentSet)
            chart.setData(data)
        }

        // invalidate chart
        chart.invalidate()
    }

    fun bindData(color: Int, lastColor: Int, title: Int, currentDataArray: MutableList<Int>,
                 lastDataArray: MutableList<Int>, insight: InsightSleepWeekEntity) {
        // Sizes 30 and 31 give a maximum of 31.5, which mirrors the -0.5 minimum set in init, so
        // the first and last indices each sit half a slot from the edges.
        chart.xAxis.setAxisMaximum(max(currentDataArray.size, lastDataArray.size) + 0.5f)
        
        titleView.setText(title)
        var currentSum = 0
        var lastSum = 0
        // The sums are Int minutes over every slot, zeros included. The divisors are
        // insight.currentCount and insight.lastCount, not the array sizes.
        currentDataArray.forEach { currentSum += it }
        lastDataArray.forEach { lastSum += it }
        // The averages use Int division and are truncated to whole minutes. For example, 3000/7 =
        // 428 and 2900/7 = 414 give need = 14. A count of 0 gives an average of 0.
        val currentAvg = if (insight.currentCount != 0) currentSum / insight.currentCount else 0
        val lastAvg = if (insight.lastCount != 0) lastSum / insight.lastCount else 0
        val need = currentAvg - lastAvg
        // The formatted difference goes into the up or down template and is passed again, with
        // color, to StringUtil.buildColorSpan. The down branch formats abs(need), so the text
        // carries no minus sign.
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
        // These labels show the truncated averages, not the sums: 428 and 414 minutes in the
        // example above.
        currentDurationView.text = Util.formatDurationNoXhYmin(currentAvg * 1000L * 60)
        lastDurationView.text = Util.formatDurationNoXhYmin(lastAvg * 1000L * 60)
        
        // Runs last, after the x maximum for this call has been set at the top of bindData.
        updateLineData(currentDataArray, lastDataArray, color, lastColor)
    }
}
