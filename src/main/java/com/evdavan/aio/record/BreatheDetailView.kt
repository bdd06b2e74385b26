package com.evdavan.aio.record

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.evdavan.aio.R
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipUtils
import com.evdavan.view.chart.MyMarkerView
import util.ChartUtils
import util.DateUtils
import util.GsonUtils

/**
 * The snoring and breathing part of the snoring section: a bar chart of the night's per-minute
 * snore peaks (SectionModel.snoringJson, one value per sample minute, 0 when no snore was heard),
 * the night's start and end times, and a tip for the snoring level. Its views live in the
 * section's rootView. Like the noise chart beside it, the content is for noise VIP users and demo
 * sections; everyone else sees the pro prompt.
 */
class BreatheDetailView(private val activity: FragmentActivity, rootView: View) {
    private val container: View = rootView.findViewById(R.id.breathe_container)
    private val proView: View = rootView.findViewById(R.id.breathe_pro)
    private val chartLayout: View = rootView.findViewById(R.id.breathe_chart_layout)
    private val barChart: BarChart = rootView.findViewById(R.id.breathe_bar_chart)
    private val startText: TextView = rootView.findViewById(R.id.breathe_start_text)
    private val endText: TextView = rootView.findViewById(R.id.breathe_end_text)
    private val tipsText: TextView = rootView.findViewById(R.id.breathe_tips)

    /** Sample minutes that one bar stands for; set by each bind. */
    private var minutesPerBar = 1

    init {
        ChartUtils.initBarChart(barChart)
        // initBarChart turns touch off; the marker needs it to show a bar's time and level.
        barChart.setTouchEnabled(true)
        barChart.setScaleEnabled(false)
        barChart.xAxis.setDrawLabels(false)
    }

    /**
     * alreadyUploaded: the night's snoring stats were sent before, so they are not sent again.
     */
    fun bindSection(section: SectionModel, alreadyUploaded: Boolean, viewModel: VipRecordDetailsViewModel) {
        container.visibility = View.VISIBLE
        val snores: List<Float> = if (section.snoringJson.isNullOrEmpty()) emptyList()
        else GsonUtils.gson.fromJson<ArrayList<Float>>(section.snoringJson, FloatListTypeToken().type)
            ?: emptyList()
        val snoreMinutes = snores.count { it > 0f }
        val risk = snoringRisk(snoreMinutes, snores.size)

        if (!alreadyUploaded && !section.demo && snoreMinutes > 0) {
            viewModel.uploadSnoringStats(
                section.section_id, section.snoringTime.toLong(),
                section.maxSnoring, section.aveSnoring, risk
            )
        }

        if (VipUtils.isNoiseVip() || section.demo) {
            proView.visibility = View.GONE
            if (snoreMinutes == 0) {
                // A night without snoring has nothing to chart, so the part is hidden.
                container.visibility = View.GONE
                return
            }
            chartLayout.visibility = View.VISIBLE
            // Each bar holds the loudest minute of its group, so a long night fits in about 60 bars.
            minutesPerBar = maxOf(1, snores.size / 60)
            val bars = snores.chunked(minutesPerBar).mapIndexed { i, group ->
                BarEntry(i.toFloat(), group.maxOrNull() ?: 0f)
            }
            @Suppress("UNCHECKED_CAST")
            barChart.marker = MyMarkerView(activity, SectionEntryMapper(this, section) as (Entry) -> String)
            ChartUtils.setBarChartData(barChart, bars, Color.parseColor("#FF5B8CFF"), Color.parseColor("#FFE94E77"))
            startText.text = DateUtils.buildHourFormatText(section.sectionStartDate)
            endText.text = DateUtils.buildHourFormatText(section.sectionEndDate)
            tipsText.setText(
                when (risk) {
                    0 -> R.string.snoring_level_light_tips
                    1 -> R.string.snoring_level_medium_tips
                    else -> R.string.snoring_level_hight_tips
                }
            )
        } else {
            chartLayout.visibility = View.GONE
            proView.visibility = View.VISIBLE
            // VIP is checked again at click time, as for the noise prompt.
            proView.setOnClickListener {
                if (!VipUtils.isNoiseVip()) VipNavigator.showNoiseVip(activity, "snoring")
            }
        }
    }


    /**
     * Snoring level by the share of sample minutes with a snore: below 10% light (0), below 25%
     * medium (1), otherwise high (2). This is the risk sent with the snoring stats.
     */
    private fun snoringRisk(snoreMinutes: Int, minutes: Int): Int {
        if (minutes == 0) return 0
        val share = snoreMinutes.toFloat() / minutes
        return when {
            share < 0.10f -> 0
            share < 0.25f -> 1
            else -> 2
        }
    }

    companion object {
        /** The chart marker's text: the bar's start time (minutes from the section start) and its snore peak in dB. */
        @JvmStatic
        fun mapSectionEntry(view: BreatheDetailView, section: SectionModel, entry: Entry): String {
            val time = section.sectionStartDate + entry.x.toLong() * view.minutesPerBar * 60_000L
            return view.activity.getString(R.string.breathe_marker, DateUtils.buildHourFormatText(time), entry.y.toInt())
        }
    }
}
