/*
 * Fills the duration-and-goal card from a section with goal progress clamped to 0–120%, time to
 * fall asleep and an efficiency percentage; the noise count comes separately through
 * setNoiseCount, which needs bindViews to have run first.
 */
package com.evdavan.aio.record.model

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evdavan.aio.R
import com.evdavan.aio.bean.SectionModel
import java.util.Locale
import kotlin.math.absoluteValue
import util.Util

class DurationGoalItem(activity: FragmentActivity) : RecordSectionView(activity) {

    private lateinit var mGoalProgressText: TextView
    private lateinit var mSleepAfterText: TextView
    private lateinit var efficiency: TextView
    private lateinit var noiseCount: TextView

    override fun getLayoutId() = R.layout.vip_record_detail_activity_dur_goal

    override fun bindSection(section: SectionModel) {
        super.bindSection(section)
        val tip1 = section.goalProgress
        // Values outside the range are clamped, e.g. 135 shows as 120% and -5 as 0%.
        mGoalProgressText.text = "${tip1.coerceIn(0L, 120L)}%"
        mSleepAfterText.text = Util.formatDurationNoXhYmin(section.fallAsleepDuration)
        val duration = section.sectionEndDate - section.sectionStartDate
        val fAbs = duration.absoluteValue
        // Stage counts are treated as minutes, turned into milliseconds and divided by the
        // absolute session span: 480 minutes in an 8-hour span gives 28,800,000 / 28,800,000 × 100
        // = 100.00%.
        val efficiencyV =
            ((this.section!!.deepCount + this.section!!.lightCount + this.section!!.remCount) * 60 * 1000L) / (fAbs * 1f) * 100
        val goal: String = String.format(Locale.US, "%.2f", efficiencyV)
        efficiency.text = "$goal%"
    }

    override fun bindViews() {
        mGoalProgressText = findViewById2<TextView>(R.id.goal_progress_text)
        mSleepAfterText = findViewById2<TextView>(R.id.sleep_after_text)
        efficiency = findViewById2<TextView>(R.id.efficiency)
        noiseCount = findViewById2<TextView>(R.id.noise_count)
    }

    fun setNoiseCount(count: Int) {
        noiseCount.text = count.toString()
    }

}
