/*
 * Fills the noise part of a record-detail page and passes breathing details on to
 * BreatheDetailView. For noise VIP users or demo sections, bindSection loads per-sample noise
 * averages, either simulated or from SectionDatabase. It thins them into a line chart and fills
 * the max, the average and two band-based labels. Otherwise it shows a pro panel whose click opens
 * the noise VIP screen. bindViews resolves the views and prepares the charts when the base
 * constructor runs, and the view model is fetched lazily on first bind.
 */
package com.evdavan.aio.record.model

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.evdavan.aio.R
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.record.BreatheDetailView
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipUtils
import com.evdavan.model.SectionDatabase
import java.util.ArrayList
import util.ChartUtils
import util.DateUtils
import util.TrendSimulationUtils
import com.evdavan.view.chart.ChartStyler

class SnoringSectionView(activity: FragmentActivity) : RecordSectionView(activity) {
    /**
     * Built in bindViews from the same rootView, so its views come from this layout.
     */
    private lateinit var breatheDetailView: BreatheDetailView

    private lateinit var heartChart: LineChart
    private lateinit var mStartText: TextView
    private lateinit var mEndText: TextView
    private lateinit var heartMaxText: TextView
    private lateinit var heartMinText: TextView
    private lateinit var heartAvgText: TextView
    private lateinit var heartConnectLayout: LinearLayoutCompat
    private lateinit var heartErrorLayout: LinearLayoutCompat
    private lateinit var heartLevelText: TextView
    private lateinit var heartTipsText: TextView

    private lateinit var noiseLayout: LinearLayoutCompat
    private lateinit var noiseLineChart: LineChart
    private lateinit var noiseStartText: TextView
    private lateinit var noiseEndText: TextView
    private lateinit var noiseMaxValue: TextView
    private lateinit var noiseAvgValue: TextView
    private lateinit var noiseTips: TextView
    private lateinit var noiseLevelText: TextView

    /**
     * Picks the tips string from the average dB in five bands: below 30, 30 to 50, 50 to 70, 70 to
     * 90, and the rest. Example: 45 selects the _50 string. A NaN average fails every comparison
     * and falls to the _100 string.
     */
    private fun setNoiseTipsTitle(textView: TextView, avg: Float) {
        if (avg < 30.0f) {
            textView.setText(R.string.noise_tips_title_30)
        } else if (avg >= 30 && avg < 50) {
            textView.setText(R.string.noise_tips_title_50)
        } else if (avg >= 50 && avg < 70) {
            textView.setText(R.string.noise_tips_title_70)
        } else if (avg >= 70 && avg < 90) {
            textView.setText(R.string.noise_tips_title_90)
        } else {
            textView.setText(R.string.noise_tips_title_100)
        }
    }

    /**
     * Uses the same five bands as setNoiseTipsTitle, but sets the level strings.
     */
    private fun setNoiseLevelTitle(textView: TextView, avg: Float) {
        if (avg < 30.0f) {
            textView.setText(R.string.noise_tips_title_l_30)
        } else if (avg >= 30 && avg < 50) {
            textView.setText(R.string.noise_tips_title_l_50)
        } else if (avg >= 50 && avg < 70) {
            textView.setText(R.string.noise_tips_title_l_70)
        } else if (avg >= 70 && avg < 90) {
            textView.setText(R.string.noise_tips_title_l_90)
        } else {
            textView.setText(R.string.noise_tips_title_l_100)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.vip_record_detail_activity_snoring
    }

    /**
     * The lazy delegate defers the ViewModelProvider call until the first bind, after
     * construction. Because it is scoped to the activity, every holder in that activity gets the
     * same instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(activity).get(VipRecordDetailsViewModel::class.java)
    }

    override fun bindSection(section: SectionModel) {
        super.bindSection(section)
        // The super call has just assigned this.section, so the non-null assertion holds here.
        mStartText.text = DateUtils.buildHourFormatText(this.section!!.sectionStartDate)
        mEndText.text = DateUtils.buildHourFormatText(this.section!!.sectionEndDate)
        // Shown again on every bind, because a previous section with no samples may have hidden
        // it.
        noiseLayout.visibility = View.VISIBLE
        if (VipUtils.isNoiseVip() || section.demo) {
            // Starts from the empty placeholder, which is swapped for the chart only once samples
            // are found.
            findViewById2<View>(R.id.noise_pro).visibility =
                View.GONE
            findViewById2<View>(R.id.noise_chart_layout).visibility = View.GONE
            findViewById2<View>(R.id.empty).visibility = View.VISIBLE
            // Only sections with appVcode above 100 load samples; all others keep the empty
            // placeholder.
            if (section.appVcode > 100) {
                val sampleAverages =
                    if (this.section!!.demo) {
                        TrendSimulationUtils.noiseSimulation()
                    } else {
                        // The non-null assertion throws if the database returns null for this
                        // section id.
                        SectionDatabase.getInstance(activity)
                            .getSampleAverages(section.section_id)!!
                    }
                if (sampleAverages.isNotEmpty()) {
                    findViewById2<View>(R.id.noise_chart_layout).visibility = View.VISIBLE
                    findViewById2<View>(R.id.empty).visibility = View.GONE
                    val entries: MutableList<Entry> = ArrayList()

                    // Down-sample to roughly 60 chart points
                    var g = sampleAverages.size / 60
                    // Below 60 samples the integer division gives 0, which would never advance i.
                    // The step is therefore raised to 1 and every sample is plotted. Example: 150
                    // samples gives a step of 2 and 75 points.
                    if (g == 0) {
                        g = 1
                    }

                    val list: MutableList<Any> = ArrayList()
                    var sum = 0f
                    // avg keeps the running maximum of the plotted samples and later fills the max
                    // label, while sum becomes the mean.
                    var avg = 0f
                    var k = 0
                    var i = 0
                    while (i < sampleAverages.size) {
                        // The x value is the point index k, not a time, and only every g-th sample
                        // is read.
                        entries.add(Entry(k.toFloat(), sampleAverages[i].toFloat()))
                        list.add(sampleAverages[i])
                        if (avg < sampleAverages[i]) {
                            avg = sampleAverages[i].toFloat()
                        }
                        sum += sampleAverages[i]
                        k += 1
                        i += g
                    }

                    // The mean covers plotted points only, and k is at least 1 because the list is
                    // not empty. Example: step 1 over 40, 50, 60 and 70 gives 220 / 4 = 55.
                    sum /= k.toFloat()

                    ChartUtils.setLineChartData(noiseLineChart, entries, LineDataSet.Mode.CUBIC_BEZIER)

                    // toInt truncates, so 55.9 is shown as "55db".
                    noiseMaxValue.text = "" + avg.toInt() + "db"
                    noiseAvgValue.text = "" + sum.toInt() + "db"

                    noiseStartText.text = DateUtils.buildHourFormatText(this.section!!.sectionStartDate)
                    noiseEndText.text = DateUtils.buildHourFormatText(this.section!!.sectionEndDate)
                    // Both text labels are driven by the mean, not by the maximum.
                    setNoiseTipsTitle(noiseTips, sum)
                    setNoiseLevelTitle(noiseLevelText, sum)
                } else {
                    // With no samples, the whole noise section is hidden.
                    noiseLayout.visibility = View.GONE
                }
            }
        } else {
            // Neither VIP nor demo: chart and placeholder are hidden in favour of the upsell
            // panel.
            findViewById2<View>(R.id.noise_chart_layout).visibility = View.GONE
            findViewById2<View>(R.id.empty).visibility = View.GONE
            findViewById2<View>(R.id.noise_pro).visibility = View.VISIBLE
            findViewById2<View>(R.id.noise_pro).setOnClickListener { v: View? ->
                if (!VipUtils.isNoiseVip()) VipNavigator.showNoiseVip(
                    activity,
                    "noise"
                )
            }
        }

        // Breathing details are bound on every path, whatever happened with the noise data.
        breatheDetailView.bindSection(section, false, viewModel)
    }

    override fun bindViews() {
        heartChart = findViewById2(R.id.line_chart)
        noiseLayout = findViewById2(R.id.noise_layout)

        heartMaxText = findViewById2(R.id.max_value)
        heartMinText = findViewById2(R.id.min_value)
        heartAvgText = findViewById2(R.id.ave_value)
        mStartText = findViewById2(R.id.start_text)
        mEndText = findViewById2(R.id.end_text)
        heartConnectLayout = findViewById2(R.id.connect_layout)
        heartErrorLayout = findViewById2(R.id.error_layout)

        // The heart chart is prepared in its empty state, with the no-data message taken from
        // string resources.
        ChartStyler.setupEmptyLineChart(heartChart, activity.getString(R.string.no_heart_data))

        noiseLineChart = findViewById2(R.id.noise_line_chart)
        noiseStartText = findViewById2(R.id.noise_start_text)
        noiseEndText = findViewById2(R.id.noise_end_text)
        noiseMaxValue = findViewById2(R.id.noise_max_value)
        noiseAvgValue = findViewById2(R.id.noise_avg_value)
        noiseTips = findViewById2(R.id.noise_tips)
        noiseLevelText = findViewById2(R.id.sleep_noise_lever)
        // The noise chart starts with no entries, and its x labels are turned off because x values
        // are only point indices.
        ChartUtils.initLineChart(noiseLineChart, ArrayList(), 0)
        noiseLineChart.xAxis.setDrawLabels(false)


        // Safe to build here because the base class inflates rootView before calling bindViews.
        breatheDetailView = BreatheDetailView(activity, rootView)
        heartTipsText = findViewById2<TextView>(R.id.heart_tips)
        heartLevelText = findViewById2<TextView>(R.id.sleep_heart_lever)
    }
}
