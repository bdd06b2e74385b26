/*
 * Shows one week of sleep against the week before it, as date labels and five charts: total, deep,
 * light, REM and awake durations. On the first resume the fragment finds its views, reads the
 * start time from its arguments and starts observing VIP live data. Each VIP emission asks the
 * view model for a week-entity LiveData and observes it, and each entity that arrives goes to
 * bindData. The charts are created and added to the root layout once, on the first non-empty
 * entity. An empty entity hides the root layout and shows the no-data view instead.
 */
package com.evdavan.aio.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.orhanobut.logger.Logger
import com.evdavan.aio.R
import com.evdavan.aio.bean.InsightSleepWeekEntity
import com.evdavan.aio.viewmodel.InsightSleepViewModel
import com.evdavan.aio.vip.VipUtils
import com.evdavan.view.widget.InsightWeekView
import util.DateUtils
import util.FirebaseUtil
import app.common.DensityUtils

class InsightWeekFragment : CommonFragment() {

    companion object FACTORY {
        /**
         * Stores the start time under the "time" key, which initViews reads back into startTime.
         */
        fun newInstance(time: Long): InsightWeekFragment {
            return InsightWeekFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putLong("time", time)
                }
            }
        }
    }

    private lateinit var model: InsightSleepViewModel
    private var currentWeekView: TextView? = null
    private var lastWeekView: TextView? = null
    private var rootLayout: LinearLayoutCompat? = null
    private var sleepTimeChart: InsightWeekView? = null
    private var deepSleepChart: InsightWeekView? = null
    private var lightSleepChart: InsightWeekView? = null
    private var remSleepChart: InsightWeekView? = null
    private var awakeChart: InsightWeekView? = null
    /**
     * Fallback used when the fragment has no arguments; initViews replaces it with the "time"
     * argument when one is present.
     */
    private var startTime = System.currentTimeMillis()
    /**
     * Set on the first onResume so that later resumes do not look up views or register the VIP
     * observer again.
     */
    private var initialized = false
    override fun getContentViewLayoutRes(): Int {
        return R.layout.insight_week_fragment_layout
    }

    /**
     * Left empty; view lookups happen in initViews on the first onResume instead.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        if (!initialized) {
            initialized = true
            initViews()
        }

    }

    /**
     * The null check on sleepTimeChart makes this run once, so later bindData calls only rebind
     * the existing charts. The five fields are assigned before the try, so if adding views throws,
     * they stay non-null and this block does not run again.
     */
    private fun addChartViews() {
        if (sleepTimeChart == null) {
            sleepTimeChart = InsightWeekView(requireActivity())
            deepSleepChart = InsightWeekView(requireActivity())
            lightSleepChart = InsightWeekView(requireActivity())
            remSleepChart = InsightWeekView(requireActivity())
            awakeChart = InsightWeekView(requireActivity())
            try {
                // The first four charts share this one params object, with margins of 10, 16, 10
                // and 0 dp for left, top, right and bottom.
                val layoutParams =
                    LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        setMargins(
                            DensityUtils.dpToPx(requireContext(), 10f),
                            DensityUtils.dpToPx(requireContext(), 16f),
                            DensityUtils.dpToPx(requireContext(), 10f),
                            0
                        )
                    }
                sleepTimeChart?.rootView?.let {
                    // Skips a view that already has a parent, because adding a view that has a
                    // parent throws IllegalStateException.
                    if (it.parent == null) {
                        rootLayout?.addView(it, layoutParams)
                    }
                }
                deepSleepChart?.rootView?.let {
                    if (it.parent == null) {
                        rootLayout?.addView(it, layoutParams)
                    }
                }
                lightSleepChart?.rootView?.let {
                    if (it.parent == null) {
                        rootLayout?.addView(it, layoutParams)
                    }
                }
                remSleepChart?.rootView?.let {
                    if (it.parent == null) {
                        rootLayout?.addView(it, layoutParams)
                    }
                }
                // The last chart gets its own params with a 20 dp bottom margin, so the list ends
                // with space below it.
                awakeChart?.rootView?.let {
                    if (it.parent == null) {
                        rootLayout?.addView(
                            it,
                            LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                                setMargins(
                                    DensityUtils.dpToPx(requireContext(), 10f),
                                    DensityUtils.dpToPx(requireContext(), 16f),
                                    DensityUtils.dpToPx(requireContext(), 10f),
                                    DensityUtils.dpToPx(requireContext(), 20f)
                                )
                            })
                    }
                }

            } catch (ex: Exception) {
                ex.message?.let { Logger.e(it) }
            }

        }
    }

    /**
     * model must be assigned before the observe call, because onModelChanged reads it and the
     * fragment is already resumed here, so a LiveData holding a value can deliver it at once.
     */
    private fun initViews() {
        FirebaseUtil.sendEvent(requireActivity(), "insight_weekview")
        model = ViewModelProvider(this).get(InsightSleepViewModel::class.java)
        currentWeekView = findViewById<TextView>(R.id.current_week)
        lastWeekView = findViewById<TextView>(R.id.last_week)
        rootLayout = findViewById<LinearLayoutCompat>(R.id.root)
        arguments?.let {
            startTime = it.getLong("time")
        }
        VipUtils.vipLiveData.observe(this, onModelChanged)
    }

    /**
     * The Boolean value is never read; any VIP change reloads the week entity for startTime and
     * observes the result with the fragment as lifecycle owner.
     */
    val onModelChanged = Observer<Boolean> {
        val weekDataObs = model.loadWeekEntity(requireContext(), startTime)
        weekDataObs.observe(this, onWeekEntityChanged)
    }

    private val onWeekEntityChanged = Observer<InsightSleepWeekEntity> {
        bindData(it)
    }

    /**
     * Receives each entity from onWeekEntityChanged. It switches between the no-data view and the
     * root layout, fills both week labels, splits the daily records into per-metric lists and
     * hands each chart a current and a previous series.
     */
    fun bindData(entity: InsightSleepWeekEntity) {
        if (!entity.empty) {
            findViewById<LinearLayoutCompat>(R.id.no_data).visibility = View.GONE
            rootLayout?.visibility = View.VISIBLE
            currentWeekView?.text =
                "${DateUtils.DATE_FORMAT_YMD.format(entity.currentStartTime)}-${
                    DateUtils.DATE_FORMAT_MM_DD.format(entity.currentEndTime)
                }"
            // The previous week's end label is one day (86,400,000 ms) before lastEndTime, while
            // the current week's end label is formatted as given. For example, if lastEndTime
            // falls on 8 March, the label ends on 7 March. Both start dates use the year-month-day
            // format and both ends use month-day.
            lastWeekView?.text = "${
                DateUtils.DATE_FORMAT_YMD.format(entity.lastStartTime)
            }-${
                DateUtils.DATE_FORMAT_MM_DD.format(entity.lastEndTime - 24 * 60 * 60 * 1000)
            }"
            // Each list keeps the same order as currentData or lastData, so index i in every list
            // refers to the same daily record.
            val currentSleepTime = mutableListOf<Int>()
            val lastSleepTime = mutableListOf<Int>()
            val currentDeepSleepTime = mutableListOf<Int>()
            val lastDeepSleepTime = mutableListOf<Int>()
            val currentLightSleepTime = mutableListOf<Int>()
            val lastLightSleepTime = mutableListOf<Int>()
            val currentRemSleepTime = mutableListOf<Int>()
            val lastRemSleepTime = mutableListOf<Int>()
            val currentAwakeSleepTime = mutableListOf<Int>()
            val lastAwakeSleepTime = mutableListOf<Int>()
            entity.currentData.forEach {
                currentSleepTime.add(it.sleepDuration)
                currentDeepSleepTime.add(it.deepDuration)
                currentLightSleepTime.add(it.lightDuration)
                currentRemSleepTime.add(it.remDuration)
                currentAwakeSleepTime.add(it.awakeDuration)
            }

            entity.lastData.forEach {
                lastSleepTime.add(it.sleepDuration)
                lastDeepSleepTime.add(it.deepDuration)
                lastLightSleepTime.add(it.lightDuration)
                lastRemSleepTime.add(it.remDuration)
                lastAwakeSleepTime.add(it.awakeDuration)
            }

            // Charts are created only here, so they exist only once a non-empty entity has
            // arrived.
            addChartViews()
            // Each chart gets a color for the current week, a second color for the previous week,
            // a title, both series and the whole entity. The second colors of the four stage
            // charts are in #AARRGGBB form, so they are partly transparent.
            sleepTimeChart?.bindData(
                Color.parseColor("#33FFA2"),
                Color.parseColor("#31825D"),
                R.string.insight_sleep_week_title4,
                currentSleepTime,
                lastSleepTime,
                entity
            )
            deepSleepChart?.bindData(
                requireContext().getColor(R.color.status_deep),
                Color.parseColor("#771B2D7B"),
                R.string.insight_sleep_week_title5,
                currentDeepSleepTime,
                lastDeepSleepTime,
                entity
            )
            lightSleepChart?.bindData(
                requireContext().getColor(R.color.status_light),
                Color.parseColor("#77496BFF"),
                R.string.insight_sleep_week_title6,
                currentLightSleepTime,
                lastLightSleepTime,
                entity
            )
            remSleepChart?.bindData(
                requireContext().getColor(R.color.status_rem),
                Color.parseColor("#77B300B3"),
                R.string.insight_sleep_week_title7,
                currentRemSleepTime,
                lastRemSleepTime,
                entity
            )
            awakeChart?.bindData(
                requireContext().getColor(R.color.status_awake),
                Color.parseColor("#77AEBDFF"),
                R.string.insight_sleep_week_title8,
                currentAwakeSleepTime,
                lastAwakeSleepTime,
                entity
            )
        } else {
            // When the entity is empty, the charts are left as they are and hidden only through
            // the root layout.
            findViewById<LinearLayoutCompat>(R.id.no_data).visibility = View.VISIBLE
            rootLayout?.visibility = View.GONE
        }
    }

}
