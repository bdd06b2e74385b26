/*
 * Compares a sleep section's actual bedtime and wake time with target times, in a fixed-width
 * dialog that links to a settings screen. The constructor finds the targets by subtracting
 * section.stayUp minutes from the start time and section.relyBed minutes from the end time. It
 * formats all four clock times and both differences, fills them into two string templates, and
 * passes the filled values with Color.WHITE to a span builder. One Calendar is reused for every
 * conversion, and each use sets its time first.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.StayUpSleepInSettingActivity
import com.evdavan.aio.bean.SectionModel
import java.util.Calendar
import kotlin.math.abs
import util.DateUtils
import util.StringUtil
import util.Util
import app.common.DensityUtils

class StayUpTipsDialog(context: Context, var section: SectionModel) : Dialog(context, R.style.join_dialog) {
    private val contentView: View
    /**
     * Shared by the constructor and formatTimeMillis. Any call to formatTimeMillis overwrites the
     * time it holds, so read results right after setting it.
     */
    private val calendar = Calendar.getInstance()

    init {
        contentView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.stay_up_sleep_in_tips_dialog, null, false)

        setContentView(contentView)

        findViewById<TextView>(R.id.close).setOnClickListener(::onCloseClicked)
        findViewById<TextView>(R.id.settings).setOnClickListener { view ->
            onSettingsClicked(context, view)
        }

        val amStrings = context.resources.getStringArray(R.array.alarm_time_choose_am)
        calendar.timeInMillis = section.sectionStartDate
        // With a start of 23:30 and stayUp 30, the target is 23:00. A negative stayUp moves the
        // target later than the actual time.
        calendar.add(Calendar.MINUTE, section.stayUp * -1)
        val shouldSleepTime = formatTimeMillis(calendar.timeInMillis, amStrings)
        val sleepTime = formatTimeMillis(section.sectionStartDate, amStrings)
        // The magnitude is formatted and the sign is added by hand: stayUp -45 gives 2,700,000 ms,
        // formatted with a leading minus, while 0 or a positive value gets no sign.
        var time = abs(section.stayUp * 1000L * 60)
        val dur = if (section.stayUp < 0) {
            "-" + Util.formatDurationNoXhYmin(time)
        } else {
            Util.formatDurationNoXhYmin(time)
        }

        calendar.timeInMillis = section.sectionEndDate
        calendar.add(Calendar.MINUTE, section.relyBed * -1)
        val shouldWakeTime = formatTimeMillis(calendar.timeInMillis, amStrings)
        val wakeTime = formatTimeMillis(section.sectionEndDate, amStrings)
        // relyBed follows the same sign handling, but here abs is applied at formatting time
        // instead of on time itself.
        time = section.relyBed * 1000L * 60
        val wakeDur = if (section.relyBed < 0) {
            "-" + Util.formatDurationNoXhYmin(abs(time))
        } else {
            Util.formatDurationNoXhYmin(abs(time))
        }

        val stayupTips = findViewById<TextView>(R.id.stay_up_tips)
        val sleepInTips = findViewById<TextView>(R.id.sleep_in_tips)
        var text = context.getString(R.string.stay_up_dialog_tips)
        // The template must take exactly three string arguments in the order target time, actual
        // time, difference.
        text = String.format(text, shouldSleepTime, sleepTime, dur)
        val span = StringUtil.buildColorSpan(text, Color.WHITE, shouldSleepTime, sleepTime, dur)
        stayupTips.text = span

        text = context.getString(R.string.sleep_in_dialog_tips)
        text = String.format(text, shouldWakeTime, wakeTime, wakeDur)
        val spanWake = StringUtil.buildColorSpan(text, Color.WHITE, shouldWakeTime, wakeTime, wakeDur)
        sleepInTips.text = spanWake

        window!!.run {
            setWindowAnimations(R.style.Anim_fade)
            attributes.run {
                width = DensityUtils.dpToPx(context, 320f)
                height = WindowManager.LayoutParams.WRAP_CONTENT
                window!!.attributes = this
            }
        }

        // Only outside touches are disabled; the dialog stays cancelable by back press.
        setCanceledOnTouchOutside(false)
    }

    private fun onCloseClicked(view: View) {
        dismiss()

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onSettingsClicked(context: Context, view: View) {
        // The settings screen is started from the constructor's context before the dialog closes.
        context.startActivity(Intent(context, StayUpSleepInSettingActivity::class.java))
        dismiss()

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun formatTime(hour: Int, minute: Int): String {
        val buffer = StringBuffer()
        // Values below 10 get a leading zero: hour 7 and minute 5 give "07:05".
        if (hour >= 10) {
            buffer.append(hour)
        } else {
            buffer.append("0")
                .append(hour)
        }
        buffer.append(":")
        if (minute >= 10) {
            buffer.append(minute)
        } else {
            buffer.append("0")
                .append(minute)
        }

        return buffer.toString()
    }

    private fun formatTimeMillis(time: Long, amStrings: Array<String>): String {
        calendar.timeInMillis = time
        // In 12-hour mode Calendar.HOUR runs 0 to 11, so 12:30 PM shows "00:30" plus amStrings[1].
        // The array therefore needs at least two entries, indexed by AM_PM.
        return if (DateUtils.is24HourFormat()) {
            formatTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
        } else {
            formatTime(calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE)) + " " + amStrings[calendar.get(Calendar.AM_PM)]
        }
    }

}
