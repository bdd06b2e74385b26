/*
 * Binds the stay-up/sleep-in card for a section. When the section has a stay-up or sleep-in
 * offset, bindSection derives a target sleep window from the actual session times. It draws that
 * window against the session on two StayUpSleepInView bars and shows a regularity percentage. It
 * also fills goal progress, efficiency, fall-asleep time and a highlighted tip, and attaches click
 * relays, while the companion's static functions open the insight or settings screens.
 */
package com.evdavan.aio.record.model

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.InsightSleepActivity
import com.evdavan.aio.activity.StayUpSleepInSettingActivity
import com.evdavan.aio.bean.SectionModel
import com.evdavan.view.widget.StayUpSleepInView
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.absoluteValue
import util.FirebaseEvent
import util.FirebaseUtil
import util.StringUtil
import util.Util

class StayUpSleepInItem(activity: FragmentActivity) : RecordSectionView(activity) {

    private lateinit var stayUpSleep: StayUpSleepInView
    private lateinit var stayInSleep: StayUpSleepInView
    private lateinit var times: TextView
    private lateinit var mGoalProgressText: TextView
    private lateinit var efficiency: TextView
    private lateinit var regularity: TextView
    private lateinit var sleepUpTarget: LinearLayoutCompat
    private lateinit var tips: TextView

    override fun getLayoutId() = R.layout.stay_up_sleep_in_layout

    override fun bindSection(section: SectionModel) {
        super.bindSection(section)
        // Each bind starts from a hidden target row and a "--" regularity, so a section with both
        // offsets zero does not keep values from a previous bind.
        sleepUpTarget.visibility = View.GONE
        regularity.text = "--"
        section.let {
            if (it.stayUp != 0 || it.relyBed != 0) {
                sleepUpTarget.visibility = View.VISIBLE
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = it.sectionStartDate
                // The target window is the session shifted back by the offsets in minutes: a
                // 23:30–07:30 session with stayUp 30 and relyBed 30 gives a 23:00–07:00 target.
                calendar.add(Calendar.MINUTE, -it.stayUp)
                val startSleepTarget = calendar.timeInMillis
                calendar.timeInMillis = it.sectionEndDate
                calendar.add(Calendar.MINUTE, -it.relyBed)
                val endSleepTarget = calendar.timeInMillis

                // Both bars receive the same target and actual times and differ only in their
                // colors and the final flag.
                stayUpSleep.setTime(
                    startSleepTarget,
                    endSleepTarget,
                    it.sectionStartDate,
                    it.sectionEndDate,
                    Color.parseColor("#002CEC"),
                    Color.parseColor("#1D2C6E"),
                    true
                )
                stayInSleep.setTime(
                    startSleepTarget,
                    endSleepTarget,
                    it.sectionStartDate,
                    it.sectionEndDate,
                    Color.parseColor("#54BE00"),
                    Color.parseColor("#454E3E"),
                    false
                )

                // Share of the target window (in minutes) not lost to staying up or sleeping in
                val targetTime = (endSleepTarget- startSleepTarget) / (60 * 1000)
                // Continuing the example, the target spans 480 minutes, so 1 - (30 + 30) / 480 =
                // 0.875. The millisecond-to-minute division above is integer and truncates, and
                // toInt below truncates 87.5 to 87.
                val pend = 1f - ((abs(it.stayUp)+ abs(it.relyBed)) * 1.0f / targetTime)
                val goal = (pend * 100).toInt()
                regularity.text = "$goal%"
            }
        }

        // The relay is rebuilt on each bind so it holds the section currently shown.
        findViewById2<View>(R.id.open).setOnClickListener(
            SectionFilterClickRelay(section, this)
        )

        val tip1 = section.goalProgress
        mGoalProgressText.text = "${tip1.coerceIn(0L, 120L)}%"
        val duration = section.sectionEndDate - section.sectionStartDate
        val fAbs = duration.absoluteValue
        // Same formula as the duration card: stage minutes in milliseconds over the absolute
        // session span, times 100, shown with two decimals.
        val efficiencyV =
            ((this.section!!.deepCount + this.section!!.lightCount + this.section!!.remCount) * 60 * 1000L) / (fAbs * 1f) * 100
        efficiency.text = String.format(Locale.US, "%.2f", efficiencyV) + "%"

        val string = activity.resources.getString(R.string.stay_up_tips)
        val colorTextS = arrayOf(activity.resources.getString(R.string.stay_up_tips_core))
        // The core phrase inside the tip is colored primary blue, then buildLineSpan applies a
        // second span to the same phrase.
        val colored = StringUtil.buildColorSpan(
            string,
            activity.resources.getColor(R.color.primary_blue_color),
            colorTextS[0]
        )
        val style = StringUtil.buildLineSpan(colored, colorTextS[0])
        tips.text = style
        tips.setOnClickListener(
            RecordFilterClickRelay(this)
        )

        times.text = Util.formatDurationNoXhYMinRecord(section.fallAsleepDuration)
    }

    override fun bindViews() {
        stayUpSleep = findViewById2<StayUpSleepInView>(R.id.stay_up_view)
        stayInSleep = findViewById2<StayUpSleepInView>(R.id.stay_in_view)
        sleepUpTarget = findViewById2<LinearLayoutCompat>(R.id.sleep_up_target)
        tips = findViewById2<TextView>(R.id.stay_up_tips)
        mGoalProgressText = findViewById2<TextView>(R.id.goal_progress_text)
        efficiency = findViewById2<TextView>(R.id.efficiency)
        times = findViewById2<TextView>(R.id.times)
        regularity = findViewById2<TextView>(R.id.regularity)
    }

    companion object {
        @JvmStatic
        fun onStayUpSettingClick(ow: StayUpSleepInItem, view: View) {
            openStayUpSettings(ow, view)
        }

        @JvmStatic
        fun onInsightClick(section: SectionModel, ow: StayUpSleepInItem, view: View) {
            openInsight(section, ow, view)
        }

        private fun openInsight(section: SectionModel, ow: StayUpSleepInItem, view: View) {
            // For demo sections the click is only reported to the tracker and no screen opens.
            if (section.demo) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            FirebaseEvent.sendSourceShow(ow.activity, "Records_noData_Show", "sleep_insights", "records_detail_c")
            val intent = Intent(ow.activity, InsightSleepActivity::class.java)
            // The insight screen gets the session start time under the key "time".
            intent.putExtra("time", section.sectionStartDate)
            FirebaseUtil.sendEvent(ow.activity, "insight_resultclick")
            ow.activity.startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openStayUpSettings(ow: StayUpSleepInItem, view: View) {
            ow.activity.startActivity(Intent(ow.activity, StayUpSleepInSettingActivity::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
