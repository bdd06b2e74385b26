/*
 * Shows a one-day sleep comparison between two records, treating the first as the current night
 * and the second as the one it is compared against. On the first resume, initViews reads the time
 * and day-switch arguments, creates InsightSleepViewModel and looks up the fixed views. Every
 * VIP-state emission then asks the model for the day list and passes the result to bindInsight.
 * bindInsight fills the headline difference, the dates, the totals and the paired progress bars,
 * then calls addStageViews so the four stage rows exist before each gets its numbers. With fewer
 * than two records it shows the no_data layout instead.
 */
package com.evdavan.aio.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import com.orhanobut.logger.Logger
import com.evdavan.aio.R
import com.evdavan.aio.bean.InsightSleepEntity
import com.evdavan.aio.viewmodel.InsightSleepViewModel
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.view.widget.InsightDayView
import com.evdavan.view.widget.RoundedCornersProgress
import app.common.DensityUtils
import java.text.DateFormat
import kotlin.math.abs
import util.FirebaseUtil
import util.GsonUtils
import util.Util

class InsightDayFragment : CommonFragment() {

    /**
     * Limits initViews to the first onResume of this instance, so later resumes do not register
     * observers again or re-read the arguments.
     */
    private var initialized = false
    private var sleepDurationView: TextView? = null
    private var sleepDurationTipsView: TextView? = null
    private var sleepDurationIconView: ImageView? = null
    private var currentTimeView: TextView? = null
    private var currentDurationView: TextView? = null
    private var progress: RoundedCornersProgress? = null

    private var rootLayout: LinearLayoutCompat? = null
    private var lastTimeView: TextView? = null
    private var lastDurationView: TextView? = null
    private var lastProgress: RoundedCornersProgress? = null

    private var deepStageView: InsightDayView? = null
    private var lightStageView: InsightDayView? = null
    private var remStageView: InsightDayView? = null
    private var awakeStageView: InsightDayView? = null

    private lateinit var model: InsightSleepViewModel
    /**
     * Defaults to the creation time. initViews replaces it with the "time" argument when arguments
     * are present, and Bundle.getLong yields 0 if that key is absent.
     */
    private var timeMillis = System.currentTimeMillis()
    /**
     * Read from the "daySwitch" argument and passed unchanged to loadDayList.
     */
    private var daySwitchFlag = false

    companion object DayFragmentFactory {

        /**
         * The "time" and "daySwitch" keys written here are the ones initViews reads back, so both
         * places must change together.
         */
        fun newInstance(time: Long, dayChange: Boolean): InsightDayFragment {
            val args = Bundle()
            args.putLong("time", time)
            args.putBoolean("daySwitch", dayChange)
            val fragment = InsightDayFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentViewLayoutRes() = R.layout.insight_day_fragment_layout

    /**
     * Does nothing; view lookup and binding happen in initViews on the first resume.
     */
    override fun createView(inflater: LayoutInflater?, parent: ViewGroup?, savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        if (!initialized) {
            initialized = true
            initViews()
        }
    }

    private fun initViews() {
        FirebaseUtil.sendEvent(requireActivity(), "insight_dayview")

        // Arguments are read before the model call below, because loadDayList uses timeMillis and
        // daySwitchFlag.
        arguments?.let {
            timeMillis = it.getLong("time")
            daySwitchFlag = it.getBoolean("daySwitch")
        }

        model = ViewModelProvider(this).get(InsightSleepViewModel::class.java)
        sleepDurationView = findViewById<TextView>(R.id.sleep_duration)
        sleepDurationTipsView = findViewById<TextView>(R.id.sleep_duration_tips)
        sleepDurationIconView = findViewById<ImageView>(R.id.sleep_duration_icon)
        currentTimeView = findViewById<TextView>(R.id.current_time)
        currentDurationView = findViewById<TextView>(R.id.current_duration)
        progress = findViewById<RoundedCornersProgress>(R.id.progress)

        rootLayout = findViewById<LinearLayoutCompat>(R.id.root)
        lastTimeView = findViewById<TextView>(R.id.last_time)
        lastDurationView = findViewById<TextView>(R.id.last_duration)
        lastProgress = findViewById<RoundedCornersProgress>(R.id.last_progress)
        // Reload the day comparison whenever the VIP state changes
        VipStatusStore.vipLiveData.observe(this) {
            // Each VIP emission calls loadDayList again and observes the LiveData it returns with
            // this fragment as owner, so every delivered list goes through bindInsight.
            model.loadDayList(requireContext(), timeMillis, daySwitchFlag).observe(this) { insight ->
                bindInsight(insight)
            }
        }
    }

    /**
     * Expects the current record at index 0 and the compared record at index 1, and ignores any
     * entries past index 1. Example: a sleepDuration of 420 now and 390 before gives a duration of
     * 30, selects the up title and passes 30 × 60,000 = 1,800,000 to the formatter.
     */
    fun bindInsight(insight: List<InsightSleepEntity>) {
        if (insight.size >= 2) {
            findViewById<LinearLayoutCompat>(R.id.no_data).visibility = View.GONE
            rootLayout?.visibility = View.VISIBLE
            Logger.e(GsonUtils.gson.toJson(insight))
            val currentEntity = insight[0]
            val lastEntity = insight[1]
            val duration = currentEntity.sleepDuration - lastEntity.sleepDuration

            // The sign of the difference picks one of three headline texts. The zero case hides
            // the icon and the figure because there is no amount to show.
            if (duration > 0) {
                sleepDurationTipsView?.setText(R.string.insight_sleep_up_title)
                sleepDurationView?.text = Util.formatDurationNoXhYmin(duration * 60_000L)
            } else if (duration == 0) {
                sleepDurationTipsView?.setText(R.string.insight_sleep_no_title)
                sleepDurationIconView?.visibility = View.GONE
                sleepDurationView?.visibility = View.GONE
            } else {
                // For a drop, such as 360 against 400, abs(-40) gives 40 for the text, and the
                // icon is rotated 90 degrees.
                sleepDurationTipsView?.setText(R.string.insight_sleep_down_title)
                sleepDurationView?.text = Util.formatDurationNoXhYmin(abs(duration) * 60_000L)
                sleepDurationIconView?.rotation = 90F
            }
            // Both dates use the MEDIUM date style of the default locale.
            currentTimeView?.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(currentEntity.time)
            lastTimeView?.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(lastEntity.time)

            // Durations are scaled by 60,000, the minutes-to-milliseconds factor, before
            // formatting, as in the headline above.
            currentDurationView?.text = Util.formatDurationNoXhYmin(currentEntity.sleepDuration * 60_000L)
            lastDurationView?.text = Util.formatDurationNoXhYmin(lastEntity.sleepDuration * 60_000L)
            // Both bars share the sum as their max so their lengths compare directly. For example,
            // 420 and 390 give a max of 810, with pro set to 420 and 390.
            progress?.max = (currentEntity.sleepDuration + lastEntity.sleepDuration).toFloat()
            progress?.pro = currentEntity.sleepDuration.toFloat()
            lastProgress?.max = (currentEntity.sleepDuration + lastEntity.sleepDuration).toFloat()
            lastProgress?.pro = lastEntity.sleepDuration.toFloat()

            // Must run before the bindData calls below, because the four stage views stay null
            // until it creates them and the safe calls would skip them.
            addStageViews()

            // Each stage row receives its colour pair, its label, the current-minus-previous
            // difference, both dates and both raw values. The light, REM and awake rows use the
            // same argument order.
            deepStageView?.bindData(requireContext().getColor(R.color.status_deep),
                Color.parseColor("#771B2D7B"),
                R.string.status_deep,
                currentEntity.deepDuration - lastEntity.deepDuration,
                currentEntity.time, lastEntity.time,
                currentEntity.deepDuration, lastEntity.deepDuration)

            lightStageView?.bindData(requireContext().getColor(R.color.status_light),
                Color.parseColor("#77496BFF"),
                R.string.status_light,
                currentEntity.lightDuration - lastEntity.lightDuration,
                currentEntity.time, lastEntity.time,
                currentEntity.lightDuration, lastEntity.lightDuration)

            remStageView?.bindData(requireContext().getColor(R.color.status_rem),
                Color.parseColor("#77B300B3"),
                R.string.status_rem,
                currentEntity.remDuration - lastEntity.remDuration,
                currentEntity.time, lastEntity.time,
                currentEntity.remDuration, lastEntity.remDuration)

            awakeStageView?.bindData(requireContext().getColor(R.color.status_awake),
                Color.parseColor("#77AEBDFF"),
                R.string.status_awake,
                currentEntity.awakeDuration - lastEntity.awakeDuration,
                currentEntity.time, lastEntity.time,
                currentEntity.awakeDuration, lastEntity.awakeDuration)

        } else {
            // Only no_data and rootLayout are toggled, so any stage rows added earlier stay inside
            // rootLayout and are hidden along with it.
            findViewById<LinearLayoutCompat>(R.id.no_data).visibility = View.VISIBLE
            rootLayout?.visibility = View.GONE
        }
    }

    /**
     * Builds the four stage rows once, guarded by deepStageView being null. It appends them after
     * the views already in rootLayout, in deep, light, REM, awake order.
     */
    private fun addStageViews() {
        if (deepStageView == null) {
            deepStageView = InsightDayView(requireActivity())
            lightStageView = InsightDayView(requireActivity())
            remStageView = InsightDayView(requireActivity())
            awakeStageView = InsightDayView(requireActivity())
            try {
                // This one params object, with 10dp sides and a 16dp top, is shared by the first
                // three rows.
                val params = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
                params.setMargins(DensityUtils.dpToPx(requireContext(), 10F),
                    DensityUtils.dpToPx(requireContext(), 16F),
                    DensityUtils.dpToPx(requireContext(), 10F),
                    0)
                deepStageView?.rootView?.let {
                    // Adding a view that already has a parent throws, so a row that is already
                    // attached is skipped.
                    if (it.parent == null) {
                        rootLayout?.addView(it, params)
                    }
                }
                lightStageView?.rootView?.let {
                    if (it.parent == null) {
                        rootLayout?.addView(it, params)
                    }
                }
                remStageView?.rootView?.let {
                    if (it.parent == null) {
                        rootLayout?.addView(it, params)
                    }
                }
                awakeStageView?.rootView?.let {
                    // The awake row is added last and gets its own params with an extra 20dp
                    // bottom margin.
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
                // Only a non-null message is logged. The stage views are already assigned at this
                // point, so the null guard above does not run this block again.
                e.message?.let { jx -> Logger.e(jx) }
            }
        }
    }

}
