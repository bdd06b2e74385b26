/*
 * Shows a month-over-month sleep comparison as five charts: total, deep, light, REM and awake. On
 * the first resume, initViews reads the time argument and creates InsightSleepViewModel. On every
 * VIP-state emission it asks the model for a month entity and observes the result. A non-empty
 * entity fills the two period labels, splits each period's day records into five parallel value
 * lists, creates the chart views once through addChartViews and binds each chart with its lists
 * and the whole entity. An empty entity shows the no_data layout.
 */
package com.evdavan.aio.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import com.orhanobut.logger.Logger
import com.evdavan.aio.R
import com.evdavan.aio.viewmodel.InsightSleepViewModel
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.view.widget.InsightMonthView
import app.common.DensityUtils
import util.DateUtils
import util.FirebaseUtil
import util.GsonUtils

class InsightMonthFragment : CommonFragment() {

    /**
     * Limits initViews to the first onResume of this instance, so observers are registered once
     * per instance.
     */
    private var initialized = false

    private var rootLayout: LinearLayoutCompat? = null

    private var currentWeekView: TextView? = null
    private var lastWeekView: TextView? = null

    private var totalChart: InsightMonthView? = null
    private var deepChart: InsightMonthView? = null
    private var lightChart: InsightMonthView? = null
    private var remChart: InsightMonthView? = null
    private var awakeChart: InsightMonthView? = null

    private lateinit var model: InsightSleepViewModel
    /**
     * Defaults to the creation time and is replaced by the "time" argument in initViews.
     * Bundle.getLong gives 0 when that key is missing.
     */
    private var timeMillis = System.currentTimeMillis()

    companion object MonthFragmentFactory {

        // Writes the "time" key that initViews reads back, so both places must use the same key.
        fun newInstance(time: Long): InsightMonthFragment {
            val fragment = InsightMonthFragment()
            val args = Bundle()
            args.putLong("time", time)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reuses the week layout, whose current_week and last_week labels hold the month text here.
     */
    override fun getContentViewLayoutRes() = R.layout.insight_week_fragment_layout

    override fun createView(inflater: LayoutInflater?, parent: ViewGroup?, savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        if (!initialized) {
            initialized = true
            initViews()
        }
    }

    /**
     * The arguments are read before the observer is registered, so the first loadMonthEntity call
     * already uses the passed time.
     */
    private fun initViews() {
        FirebaseUtil.sendEvent(requireActivity(), "insight_monthview")
        model = ViewModelProvider(this).get(InsightSleepViewModel::class.java)
        currentWeekView = findViewById<TextView>(R.id.current_week)
        lastWeekView = findViewById<TextView>(R.id.last_week)
        rootLayout = findViewById<LinearLayoutCompat>(R.id.root)
        arguments?.let {
            timeMillis = it.getLong("time")
        }
        // Reload the month comparison whenever the VIP state changes
        VipStatusStore.vipLiveData.observe(this) {
            // Each VIP emission makes a new loadMonthEntity call and a new observer, with
            // requireActivity as the context.
            model.loadMonthEntity(requireActivity(), timeMillis).observe(this) { entity ->
                Logger.e(GsonUtils.gson.toJson(entity))
                // The entity's empty flag, not the sizes of its lists, decides between the charts
                // and the no_data layout.
                if (!entity.empty) {
                    findViewById<LinearLayoutCompat>(R.id.no_data).visibility = View.GONE
                    rootLayout?.visibility = View.VISIBLE

                    // Both labels apply DateUtils.DATE_FORMAT_YM to the start time of their
                    // period.
                    currentWeekView?.text = DateUtils.DATE_FORMAT_YM.format(entity.currentStartTime)
                    lastWeekView?.text = DateUtils.DATE_FORMAT_YM.format(entity.lastStartTime)

                    // Ten lists, one current and one last list per chart. They are rebuilt on
                    // every emission, so no values carry over from an earlier result.
                    val totalCurrent = ArrayList<Int>()
                    val totalLast = ArrayList<Int>()

                    val deepCurrent = ArrayList<Int>()
                    val deepLast = ArrayList<Int>()

                    val lightCurrent = ArrayList<Int>()
                    val lightLast = ArrayList<Int>()

                    val remCurrent = ArrayList<Int>()
                    val remLast = ArrayList<Int>()

                    val awakeCurrent = ArrayList<Int>()
                    val awakeLast = ArrayList<Int>()

                    // Each record adds one value to all five current lists, so index i in every
                    // list comes from the same record. The last period is split the same way
                    // below.
                    entity.currentData.forEach { item ->
                        totalCurrent.add(item.sleepDuration)
                        deepCurrent.add(item.deepDuration)
                        lightCurrent.add(item.lightDuration)
                        remCurrent.add(item.remDuration)
                        awakeCurrent.add(item.awakeDuration)
                    }

                    entity.lastData.forEach { item ->
                        totalLast.add(item.sleepDuration)
                        deepLast.add(item.deepDuration)
                        lightLast.add(item.lightDuration)
                        remLast.add(item.remDuration)
                        awakeLast.add(item.awakeDuration)
                    }

                    // Must run before binding, because the chart fields are null until this call
                    // creates them.
                    addChartViews()

                    // The total chart uses fixed colours, while the stage charts take their main
                    // colour from resources. Every chart also receives the full entity along with
                    // its two lists.
                    totalChart?.bindData(Color.parseColor("#33FFA2"), Color.parseColor("#666F88"), R.string.insight_sleep_week_title4, totalCurrent, totalLast, entity)
                    deepChart?.bindData(requireContext().getColor(R.color.status_deep),
                        Color.parseColor("#666F88"),
                        R.string.insight_sleep_week_title5,
                        deepCurrent,
                        deepLast,
                        entity
                    )
                    lightChart?.bindData(requireContext().getColor(R.color.status_light),
                        Color.parseColor("#666F88"),
                        R.string.insight_sleep_week_title6,
                        lightCurrent,
                        lightLast,
                        entity
                    )
                    remChart?.bindData(requireContext().getColor(R.color.status_rem),
                        Color.parseColor("#666F88"),
                        R.string.insight_sleep_week_title7,
                        remCurrent,
                        remLast,
                        entity
                    )
                    awakeChart?.bindData(requireContext().getColor(R.color.status_awake),
                        Color.parseColor("#666F88"),
                        R.string.insight_sleep_week_title8,
                        awakeCurrent,
                        awakeLast,
                        entity
                    )
                } else {
                    // Only no_data and rootLayout are toggled, so charts created earlier stay
                    // inside rootLayout and are hidden with it.
                    findViewById<LinearLayoutCompat>(R.id.no_data).visibility = View.VISIBLE
                    rootLayout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Creates the five charts once, guarded by totalChart being null, and appends them to
     * rootLayout in total, deep, light, REM, awake order. The params with 10dp sides and a 16dp
     * top are shared by the first four charts.
     */
    private fun addChartViews() {
        if (totalChart == null) {
            totalChart = InsightMonthView(requireActivity())
            deepChart = InsightMonthView(requireActivity())
            lightChart = InsightMonthView(requireActivity())
            remChart = InsightMonthView(requireActivity())
            awakeChart = InsightMonthView(requireActivity())
            try {
                val params = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
                params.setMargins(DensityUtils.dpToPx(requireContext(), 10F),
                    DensityUtils.dpToPx(requireContext(), 16F),
                    DensityUtils.dpToPx(requireContext(), 10F),
                    0)
                totalChart?.rootView?.let {
                    // addView throws for a view that already has a parent, so a chart that is
                    // already attached is skipped.
                    if (it.parent == null) {
                        rootLayout?.addView(it, params)
                    }
                }
                deepChart?.rootView?.let {
                    if (it.parent == null) {
                        rootLayout?.addView(it, params)
                    }
                }
                lightChart?.rootView?.let {
                    if (it.parent == null) {
                        rootLayout?.addView(it, params)
                    }
                }
                remChart?.rootView?.let {
                    if (it.parent == null) {
                        rootLayout?.addView(it, params)
                    }
                }
                awakeChart?.rootView?.let {
                    // The last chart gets separate params that add a 20dp bottom margin.
                    val awakeParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
                    awakeParams.setMargins(DensityUtils.dpToPx(requireContext(), 10F),
                        DensityUtils.dpToPx(requireContext(), 16F),
                        DensityUtils.dpToPx(requireContext(), 10F),
                        DensityUtils.dpToPx(requireContext(), 20F))
                    if (it.parent == null) {
                        rootLayout?.addView(it, awakeParams)
                    }
                }
            } catch (e: Exception) {
                // Only a non-null message is logged. The chart fields are set before the try, so
                // the null guard keeps this block from running again.
                e.message?.let { jx -> Logger.e(jx) }
            }
        }
    }

}
