/*
 * Shows how a sleep session splits into awake, light, deep and REM stages. bindSection turns each
 * stage count into a percentage of totalCount and an hour-minute duration, treating counts as
 * minutes. It grades each percentage against fixed bands to choose a label and an icon, then hands
 * the raw counts to SleepStateReportView. It also attaches the help dialog and the insight-screen
 * click handlers. The base constructor runs bindViews first, so every lateinit view is set before
 * any bind.
 */
package com.evdavan.aio.record.model

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evdavan.aio.R
import com.evdavan.aio.activity.InsightSleepActivity
import com.evdavan.aio.bean.SectionModel
import com.evdavan.view.dialog.GeneralTipsDialog
import com.evdavan.view.widget.SleepStateReportView
import java.util.Locale
import util.Arith
import util.FirebaseEvent
import util.FirebaseUtil
import util.TimeFormatUtils

class SleepStateSectionView(activity: FragmentActivity) : RecordSectionView(activity) {

    /**
     * Stacked report view that receives the four raw stage counts and their sum rather than
     * percentages.
     */
    private lateinit var state: SleepStateReportView

    private lateinit var awakeRatio: TextView
    private lateinit var lightRatio: TextView
    private lateinit var deepRatio: TextView
    private lateinit var remRatio: TextView

    private lateinit var mAwakeText: TextView
    private lateinit var mLightText: TextView
    private lateinit var mDeepText: TextView
    private lateinit var mRemDurationText: TextView

    private lateinit var awakeLevel: TextView
    private lateinit var lightLevel: TextView
    private lateinit var deepLevel: TextView
    private lateinit var remLevel: TextView

    private lateinit var awakeLevelIcon: ImageView
    private lateinit var lightLevelIcon: ImageView
    private lateinit var deepLevelIcon: ImageView
    private lateinit var remLevelIcon: ImageView
    override fun getLayoutId(): Int {
        return R.layout.sleep_state_layout
    }

    /**
     * When totalCount is 0, the percentages, durations and grades keep the layout's defaults. The
     * report chart and both click listeners are still set.
     */
    override fun bindSection(section: SectionModel) {
        super.bindSection(section)
        val sleepDuration = section.totalCount
        if (sleepDuration != 0) {
            // The ratio of awake count to total is scaled by 100 into a percent with one decimal.
            // Example: 48 of 480 gives 0.1, shown as "10.0%".
            var ratio = Arith.div(section.awakeCount, sleepDuration)
            val awakePercent = (ratio * 100).toFloat()
            var ratioText = String.format(Locale.US, "%.1f", awakePercent) + "%"
            awakeRatio.text = ratioText
            // Counts are taken as minutes, and the Long literal keeps the multiply in Long.
            // Example: 90 becomes 5,400,000 ms.
            mAwakeText.text = TimeFormatUtils.formatHm(section.awakeCount * 60000L)

            // Reads section.totalCount, the same value checked as sleepDuration above.
            ratio = Arith.div(section.lightCount, section.totalCount)
            val lightPercent = (ratio * 100).toFloat()
            ratioText = String.format(Locale.US, "%.1f", lightPercent) + "%"
            lightRatio.text = ratioText
            mLightText.text = TimeFormatUtils.formatHm(section.lightCount * 60000L)

            ratio = Arith.div(section.deepCount, section.totalCount)
            val deepPercent = (ratio * 100).toFloat()
            ratioText = String.format(Locale.US, "%.1f", deepPercent) + "%"
            deepRatio.text = ratioText
            mDeepText.text = TimeFormatUtils.formatHm(section.deepCount * 60000L)

            ratio = Arith.div(section.remCount, section.totalCount)
            val remPercent = (ratio * 100).toFloat()
            ratioText = String.format(Locale.US, "%.1f", remPercent) + "%"
            remRatio.text = ratioText
            mRemDurationText.text = TimeFormatUtils.formatHm(section.remCount * 60000L)

            // Deep sleep from 15% to 25% inclusive is normal. Below that it is low, and above that
            // it gets the "sever" text, which still uses the low icon. Example: 20% is normal, and
            // 30% is sever.
            if (deepPercent < 15f) {
                deepLevel.setText(R.string.low)
                deepLevelIcon.setImageResource(R.mipmap.sleep_low_icon)
            } else if (deepPercent > 25f) {
                deepLevel.setText(R.string.sever)
                deepLevelIcon.setImageResource(R.mipmap.sleep_low_icon)
            } else {
                deepLevel.setText(R.string.heart_normal)
                deepLevelIcon.setImageResource(R.mipmap.sleep_normal_icon)
            }

            // Light sleep uses the same three-way grading with a normal band of 50% to 60%
            // inclusive.
            if (lightPercent < 50f) {
                lightLevel.setText(R.string.low)
                lightLevelIcon.setImageResource(R.mipmap.sleep_low_icon)
            } else if (lightPercent > 60f) {
                lightLevel.setText(R.string.sever)
                lightLevelIcon.setImageResource(R.mipmap.sleep_low_icon)
            } else {
                lightLevel.setText(R.string.heart_normal)
                lightLevelIcon.setImageResource(R.mipmap.sleep_normal_icon)
            }

            // REM uses a normal band of 20% to 25% inclusive; outside it, the label is low or
            // sever.
            if (remPercent < 20f) {
                remLevel.setText(R.string.low)
                remLevelIcon.setImageResource(R.mipmap.sleep_low_icon)
            } else if (remPercent > 25f) {
                remLevel.setText(R.string.sever)
                remLevelIcon.setImageResource(R.mipmap.sleep_low_icon)
            } else {
                remLevel.setText(R.string.heart_normal)
                remLevelIcon.setImageResource(R.mipmap.sleep_normal_icon)
            }

            // Awake time is graded the other way round. Under 5% is excellent with its own icon,
            // 5% to 10% is normal, and over 10% is sever.
            if (awakePercent < 5f) {
                awakeLevel.setText(R.string.excellent)
                awakeLevelIcon.setImageResource(R.mipmap.sleep_excellent_icon)
            } else if (awakePercent > 10f) {
                awakeLevel.setText(R.string.sever)
                awakeLevelIcon.setImageResource(R.mipmap.sleep_low_icon)
            } else {
                awakeLevel.setText(R.string.heart_normal)
                awakeLevelIcon.setImageResource(R.mipmap.sleep_normal_icon)
            }
        }

        // setOnClickListener replaces any earlier listener, so binding again does not stack
        // handlers. The click logs an event and then opens the REM explanation dialog.
        findViewById2<View>(R.id.rem_help).setOnClickListener { v: View? ->
            FirebaseUtil.sendEvent(
                activity,
                "Re_Dtls_Pro_score_explanation"
            )
            GeneralTipsDialog(activity)
                .setTitleRes(R.string.status_rem)
                .setContentRes(R.string.question_dialog_rem_content)
                .setOkButton(R.string.sleeping_activity_low_battery_button) {
                }.show()
        }


        // The sum of the four stage counts, passed as a float to scale the report view,
        // independent of totalCount.
        val total = section.deepCount + section.lightCount + section.remCount + section.awakeCount

        state.setData(
            section.lightCount,
            section.deepCount,
            section.remCount,
            section.awakeCount,
            total.toFloat()
        )

        findViewById2<View>(R.id.open).setOnClickListener { v: View? ->
            if (section.demo) {
                return@setOnClickListener
            }
            FirebaseEvent.sendSourceShow(
                activity,
                "Records_noData_Show",
                "sleep_insights",
                "records_detail_c"
            )
            val intent = Intent(
                activity,
                InsightSleepActivity::class.java
            )
            // The section start date travels under the "time" extra to InsightSleepActivity.
            intent.putExtra("time", section.sectionStartDate)
            FirebaseUtil.sendEvent(activity, "insight_resultclick")
            activity.startActivity(intent)
        }
    }

    /**
     * Runs from the base constructor, and every lateinit here must be assigned before bindSection
     * reads it.
     */
    override fun bindViews() {
        awakeRatio = findViewById2(R.id.awake_ratio)
        lightRatio = findViewById2(R.id.light_ratio)
        deepRatio = findViewById2(R.id.deep_ratio)
        remRatio = findViewById2(R.id.rem_ratio)
        mAwakeText = findViewById2(R.id.tv_awake_duration)
        mLightText = findViewById2(R.id.tv_light_duration)
        mDeepText = findViewById2(R.id.tv_deep_duration)
        mRemDurationText = findViewById2(R.id.tv_rem_duration)
        state = findViewById2(R.id.state)
        deepLevel = findViewById2(R.id.deep_level)
        remLevel = findViewById2(R.id.rem_level)
        lightLevel = findViewById2(R.id.light_level)
        awakeLevel = findViewById2(R.id.awake_level)
        deepLevelIcon = findViewById2(R.id.deep_level_icon)
        remLevelIcon = findViewById2(R.id.rem_level_icon)
        lightLevelIcon = findViewById2(R.id.light_level_icon)
        awakeLevelIcon = findViewById2(R.id.awake_level_icon)
    }
}
