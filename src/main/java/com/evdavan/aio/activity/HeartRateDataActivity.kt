/*
 * Shows a history of heart-rate readings as a scrollable line chart with the highest and lowest
 * readings, and starts new measurements. onCreate finds the views, styles the chart and observes
 * the view model's LiveData. Each emitted list goes to showExtremes, which fills the max and min
 * labels and passes the list to plotHeartRates; that method builds indexed entries and hands them
 * to setChartData. Selecting a point, including the automatic highlight of the newest reading,
 * fills the current value, time and state header. The start button asks for camera permission when
 * it was missing at creation, then launches the measurement screen.
 */
package com.evdavan.aio.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.HeartRateEntity
import com.evdavan.aio.viewmodel.HeartRateViewModel
import com.evdavan.view.chart.HighlightLineRenderer
import java.text.DateFormat
import util.DateUtils
import util.FirebaseUtil
import util.android.support.CommonActivity
import util.android.widget.RoundRectLayout

class HeartRateDataActivity : CommonActivity() {

    /**
     * Nullable because the views are only found in onCreate; each later use null-checks them,
     * except for the forced unwrap in plotHeartRates.
     */
    private var chartView: LineChart? = null
    private var currentHeartRateView: TextView? = null
    private var stateView: TextView? = null
    private var currentTimeView: TextView? = null
    private var stateImageView: ImageView? = null

    override fun getContentViewLayoutRes(): Int = R.layout.activity_heart_rate_data

    override fun getTag(): String {
        return HeartRateDataActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val heartRateViewModel = ViewModelProvider(this).get(HeartRateViewModel::class.java)

        currentHeartRateView = findViewById(R.id.current)
        chartView = findViewById(R.id.chart)
        stateView = findViewById(R.id.state)
        stateImageView = findViewById(R.id.state_point)
        currentTimeView = findViewById(R.id.current_time)
        // The chart is styled before the touch listener is swapped, and the new listener uses the
        // viewport's own touch matrix, so pan and zoom still move the drawn content.
        setupChart(chartView)
        chartView?.let { c ->
            val matrix = c.viewPortHandler.matrixTouch
            c.setOnTouchListener(HighlightTouchListener(c, matrix))
        }
        chartView?.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // The entity is attached to each entry in plotHeartRates; an entry without one
                // still updates the number below but leaves the time and state as they were.
                val tag = e.data
                if (tag != null) {
                    val entity = tag as? HeartRateEntity
                    if (entity != null) {
                        currentTimeView?.text = "${DateUtils.DATE_FORMAT_HH_MM.format(entity.measureTime)} ${
                            DateFormat.getDateInstance(DateFormat.MEDIUM).format(entity.measureTime)}"
                        val colorString: String
                        val stateText: Int
                        // State 0 is shown green as normal, 2 red as quick, and every other value,
                        // including 1 or an unexpected code, amber as slow.
                        when (entity.heartState) {
                            0 -> {
                                colorString = "#4BEFB8"
                                stateText = R.string.heart_normal
                            }
                            2 -> {
                                colorString = "#F82E57"
                                stateText = R.string.heart_quick
                            }
                            else -> {
                                colorString = "#FFB800"
                                stateText = R.string.heart_slow
                            }
                        }
                        stateView?.setText(stateText)
                        stateView?.setTextColor(Color.parseColor(colorString))
                        stateImageView?.imageTintList = ColorStateList.valueOf(Color.parseColor(colorString))
                    }
                }
                // The y value is truncated toward zero, so 72.9 shows as "72".
                currentHeartRateView?.text = e.y.toInt().toString()
            }

            override fun onNothingSelected() {
            }
        })
        val liveData = heartRateViewModel.loadHeartRates(this)
        // The forced unwrap throws if the LiveData ever emits null.
        liveData.observe(this) { showExtremes(it!!) }

        val measureLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Only result code 106 calls loadHeartRates again; cancellation or any other code is
            // ignored.
            if (it.resultCode == 106) {
                heartRateViewModel.loadHeartRates(this)
            }
        }

        // Checked once when the screen is created, so a permission granted later still goes
        // through the request launcher on each click.
        val hasCameraPermission = getContext().packageManager.checkPermission(Manifest.permission.CAMERA, getContext().packageName) == PackageManager.PERMISSION_GRANTED

        val permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (granted) {
                val intent = Intent()
                intent.setClass(this, HeartRateMeasureActivity::class.java)
                measureLauncher.launch(intent)
            }
        }

        findViewById<RoundRectLayout>(R.id.heart_start).setOnClickListener { view ->
            FirebaseUtil.sendEvent(getContext(), "heart_history_start")
            if (!hasCameraPermission) {
                permissionLauncher.launch(Manifest.permission.CAMERA)
            } else {
                val intent = Intent()
                intent.setClass(this, HeartRateMeasureActivity::class.java)
                measureLauncher.launch(intent)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    // Labels the x axis with 1-based measurement numbers
    class IndexValueFormatter : ValueFormatter() {
        /**
         * Index 0 becomes "1" and index 13 becomes "14".
         */
        override fun getFormattedValue(value: Float): String = (value.toInt() + 1).toString()
    }

    /**
     * The 3f is the drag distance passed to the base listener before a touch counts as a drag.
     */
    class HighlightTouchListener(chart: LineChart, matrix: Matrix) : BarLineChartTouchListener(chart, matrix, 3f) {
        override fun performHighlight(h: Highlight?, event: MotionEvent?) {
            // Both branches call highlightValue with the listener callback on, so each tap
            // notifies the selection listener; a null highlight clears the selection and leads to
            // onNothingSelected.
            if ((h != null && !h.equalTo(mLastHighlighted))) {
                (mChart as BarLineChartBase<*>).highlightValue(h, true)
            } else {
                (mChart as BarLineChartBase<*>).highlightValue(h, true)
            }
            // Kept so the next tap can be compared with this one.
            mLastHighlighted = h
        }
    }

    private fun setupChart(chart: LineChart?) {
        if (chart == null) {
            return
        }
        chart.setDrawGridBackground(false)
        chart.setScaleYEnabled(false)
        chart.setTouchEnabled(true)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setExtraBottomOffset(10f)
        chart.setDrawBorders(false)

        val description = Description()
        description.setEnabled(false)
        chart.description = description

        val legend = chart.legend
        legend.setEnabled(false)

        val leftAxis = chart.axisLeft
        val rightAxis = chart.axisRight
        rightAxis.setDrawAxisLine(false)
        rightAxis.setEnabled(false)

        val xAxis = chart.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        // With the minimum of -0.5, the x axis spans indexes 0 to 14 with half a slot of padding
        // on each side, which makes room for 15 points.
        xAxis.mAxisMaximum = 14.5f
        xAxis.setTextColor(Color.WHITE)
        xAxis.setTextSize(12f)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setGranularity(1f)
        xAxis.setAxisMinimum(-0.5f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setValueFormatter(IndexValueFormatter())

        leftAxis.setDrawGridLines(true)
        leftAxis.setGridColor(Color.parseColor("#979797"))
        // Dashes and gaps of 10 pixels, phase 1, for the horizontal grid lines.
        leftAxis.setGridDashedLine(DashPathEffect(floatArrayOf(10f, 10f), 1f))
        leftAxis.setDrawAxisLine(false)
        leftAxis.setTextColor(Color.WHITE)
        leftAxis.setTextSize(12f)
        leftAxis.setGranularity(1f)
        leftAxis.setAxisMaximum(200f)
        leftAxis.setAxisMinimum(40f)
        // With the range fixed at 40 to 200, five forced labels land at 40, 80, 120, 160 and 200;
        // plotHeartRates later replaces the maximum.
        leftAxis.setLabelCount(5, true)

        val animator = chart.animator
        val viewPortHandler = chart.viewPortHandler
        // Replaces the chart's default line renderer, so highlight drawing goes through
        // HighlightLineRenderer.
        val highlightRenderer = HighlightLineRenderer(chart, animator, viewPortHandler)
        chart.renderer = highlightRenderer
    }

    private fun setChartData(chart: LineChart, entries: List<Entry>) {
        // The x animation runs every time new data arrives, not only on the first plot.
        chart.animateX(500)

        // When a data set already exists, only its values are swapped and the style from the first
        // plot is kept; notifyDataChanged recomputes the data bounds and notifyDataSetChanged
        // recomputes the axes.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            val dataSet = chart.data.getDataSetByIndex(0) as LineDataSet
            dataSet.setValues(entries)
            dataSet.setDrawCircles(false)
            dataSet.setDrawValues(false)
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            val dataSet = LineDataSet(entries, "")
            dataSet.setColor(Color.parseColor("#F82E57"))
            dataSet.setLineWidth(2f)
            dataSet.setMode(LineDataSet.Mode.LINEAR)
            dataSet.setDrawCircles(false)
            dataSet.setDrawValues(false)
            dataSet.setDrawHorizontalHighlightIndicator(false)
            // The fill under the line uses the gradient drawable set below instead of a flat
            // colour.
            dataSet.setDrawFilled(true)
            dataSet.enableDashedHighlightLine(10f, 10f, 1f)
            dataSet.setHighLightColor(Color.parseColor("#F82E57"))
            dataSet.setHighlightLineWidth(1.0f)
            val gradientBgDrawable = resources.getDrawable(R.drawable.line_heart_gradient_bg_shape, theme)
            dataSet.setFillDrawable(gradientBgDrawable)
            chart.data = LineData(dataSet)
        }

        chart.invalidate()
    }

    private fun showExtremes(heartRateList: List<HeartRateEntity>) {
        // An empty list leaves the labels and chart exactly as they were.
        if (heartRateList.isNotEmpty()) {
            // When readings tie, the first one in the list is reported, for both the maximum and
            // the minimum.
            val maxEntity = heartRateList.maxByOrNull { it.bmp }
            if (maxEntity != null) {
                findViewById<TextView>(R.id.max).text = maxEntity.bmp.toString()
                findViewById<TextView>(R.id.max_time).text = "${DateUtils.DATE_FORMAT_HH_MM.format(maxEntity.measureTime)} ${
                    DateFormat.getDateInstance(DateFormat.MEDIUM).format(maxEntity.measureTime)}"
            }

            val minEntity = heartRateList.minByOrNull { it.bmp }
            if (minEntity != null) {
                findViewById<TextView>(R.id.min).text = minEntity.bmp.toString()
                findViewById<TextView>(R.id.min_time).text = "${DateUtils.DATE_FORMAT_HH_MM.format(minEntity.measureTime)} ${
                    DateFormat.getDateInstance(DateFormat.MEDIUM).format(minEntity.measureTime)}"
            }
            plotHeartRates(heartRateList)
        }
    }

    private fun plotHeartRates(heartRateList: List<HeartRateEntity>) {
        val entries = mutableListOf<Entry>()
        var maxRate = 0
        heartRateList.forEachIndexed { index, entity ->
            if (maxRate < entity.bmp) {
                maxRate = entity.bmp
            }
            // The x value is the list position, so the chart keeps list order and the axis labels
            // count readings, not times.
            entries.add(Entry(index.toFloat(), entity.bmp.toFloat(), entity))
        }

        // Below 14 entries the 14.5 limit from setupChart stays; with 20 entries the maximum
        // becomes 19.5.
        if (entries.size >= 14) {
            chartView?.xAxis?.setAxisMaximum(entries.size - 1f + 0.5f)
        }

        // Integer division rounds up to the next multiple of ten above the peak: 87 gives 90, and
        // 90 gives 100.
        chartView?.axisLeft?.setAxisMaximum(((maxRate / 10) + 1  ) * 10f)

        // The forced unwrap throws if the layout has no chart view.
        setChartData(chartView!!, entries)
        // Zooming is limited so between 7 and 14 index slots stay visible.
        chartView?.setVisibleXRange(7f, 14.0F)
        chartView?.moveViewToX((entries.size -1).toFloat())
        // Highlighting the newest point fires onValueSelected, so the header shows the latest
        // reading after each plot.
        chartView?.highlightValue((entries.size -1).toFloat(), 0)
    }

}
