/*
 * Lets the user pick a bedtime and a wake time, on a CirclePicker or through time dialogs, shows
 * both times and the span between them, and saves that span as a sleep goal. startHour,
 * startMinute, endHour and endMinute hold the times: the circle's callbacks write them through
 * updateTimeViews, which also recomputes durationMinutes, while dialog results go through
 * applyStartTimeChange or applyEndTimeChange, which write them and push them back into the circle.
 * saveSleepGoal rejects spans under three hours; otherwise it stores the goal and the times, opens
 * the VIP pager and finishes. An optional "select" extra sets the default wake time and swaps the
 * title.
 */
package com.evdavan.aio.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SleepGetUpEntity
import com.evdavan.aio.sleeping.DurGoalTimeDialog
import com.evdavan.view.dialog.TimeChooseDialog
import com.evdavan.view.widget.CirclePicker
import java.util.Calendar
import util.DateUtils
import util.FirebaseEvent
import util.FirstVipUtils
import util.GsonUtils
import util.SPUtils
import util.StringUtil
import util.Util
import util.android.support.CommonActivity
import util.android.widget.RoundRectLayout
import util.android.widget.ToastUtils

class StayUpSleepInActivity : CommonActivity() {
    /**
     * Bedtime and wake-time minutes; with startHour and endHour they are the state read by the
     * dialogs, the duration math and saveSleepGoal.
     */
    private var startMinute = 0
    private var endMinute = 0
    /**
     * A single Calendar reused as scratch for 12-hour display and for seeding the time dialogs;
     * each use sets HOUR_OF_DAY and MINUTE first.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Both are read from intent extras in onCreate, where they may become null, and are only
     * passed on to FirstVipUtils.openVipPager.
     */
    var sourceFrom: String? = ""
    var guideSku: String? = ""

    /**
     * -1 means no "select" extra was given; any other value picks the default wake hour in
     * onCreate.
     */
    var selectType: Int = -1
    override fun getTag(): String {
        return StayUpSleepInActivity::class.java.name
    }

    override fun getContentViewLayoutRes(): Int = R.layout.activity_stay_up_sleep_in

    lateinit var startTime: TextView
    lateinit var endTime: TextView
    lateinit var duration: TextView
    private var startHour: Int = 23 //默认睡眠时间点
    private var endHour: Int = 7
    /**
     * Span from bedtime to wake time in minutes, set only by updateTimeViews; it stays 0 until
     * that runs, which saveSleepGoal rejects as too short.
     */
    private var durationMinutes = 0
    /**
     * Pads hour and minute to two digits each: (7, 5) gives "07:05", (23, 30) gives "23:30".
     */
    private fun formatTime(hour: Int, minute: Int): String {
        val s = StringBuffer()
        if (hour >= 10) {
            s.append(hour)
        } else {
            s.append("0")
            s.append(hour)
        }
        s.append(":")
        if (minute >= 10) {
            s.append(minute)
        } else {
            s.append("0")
            s.append(minute)
        }
        return s.toString()
    }

    private fun updateTimeViews(
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        amPmString: Array<String?>
    ) {
        this.startHour = startHour
        this.startMinute = startMinute
        this.endHour = endHour
        this.endMinute = endMinute
        // In 24-hour mode the stored values are shown as they are; otherwise the calendar converts
        // them, with Calendar.HOUR giving 0 to 11 and AM_PM indexing amPmString, so 23:00 shows as
        // "11:00 " plus amPmString[1].
        if (DateUtils.is24HourFormat()) {
            startTime.text = formatTime(this.startHour, this.startMinute)
            endTime.text = formatTime(this.endHour, this.endMinute)
        } else {
            calendar[Calendar.HOUR_OF_DAY] = this.startHour
            calendar[Calendar.MINUTE] = this.startMinute
            startTime.text = formatTime(
                calendar[Calendar.HOUR],
                calendar[Calendar.MINUTE]
            ) + " " + amPmString[calendar.get(Calendar.AM_PM)]
            calendar[Calendar.HOUR_OF_DAY] = this.endHour
            calendar[Calendar.MINUTE] = this.endMinute
            endTime.text = formatTime(
                calendar[Calendar.HOUR],
                calendar[Calendar.MINUTE]
            ) + " " + amPmString[calendar.get(Calendar.AM_PM)]
        }
        // A bedtime hour later than the wake hour means the span crosses midnight: 23:00 to 7:00
        // gives (24 - 23) * 60 - 0 + 420 = 480. Otherwise it is a plain difference: 1:30 to 7:15
        // gives 435 - 90 = 345.
        durationMinutes = if (this.startHour > this.endHour) {
            (24 - this.startHour) * 60 - this.startMinute + (this.endHour * 60 + this.endMinute)
        } else {
            this.endHour * 60 + this.endMinute - (this.startHour * 60 + this.startMinute)
        }
        // The same hour with an earlier wake minute still gives a negative difference, so a day is
        // added: 7:30 to 7:10 gives -20 + 1440 = 1420.
        if (durationMinutes < 0) {
            durationMinutes += 24 * 60
        }
        // The formatter takes milliseconds, so minutes are multiplied by 60 000 as a Long.
        duration.text = Util.formatDurationNoXhYmin(durationMinutes * 60 * 1000L)
    }

    /**
     * Passes the source and SKU from the launching intent to the VIP pager, logs the page event
     * and closes this screen.
     */
    fun openVipAndFinish() {
        FirstVipUtils.openVipPager(
            sourceFrom,
            guideSku, this
        )
        FirebaseEvent.sendPageInfo(this, "Ad_Records_Show_All", "guide_sleepDuration_v2_step7")
        finish()
    }

    /**
     * The body neither calls super nor does anything else, so what CommonActivity.onBack would do
     * is skipped here.
     */
    override fun onBack() {
        //伪back
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseEvent.clickSource = "guide_sleepDuration_v2_step7"
        if (intent != null) {
            sourceFrom = intent.getStringExtra("extra_activity_from")
            guideSku = intent.getStringExtra("extra_guide_sku")
            selectType = intent.getIntExtra("select", -1)
        }
        // Wake hours per select value: 1 gives 8, 2 and 3 give 10, anything else gives 6. With the
        // default 23:00 bedtime, the decrement below makes the picked span match the hour count in
        // the title: select 1 shows "8H" and sets wake time to 7:00, and 23:00 to 7:00 is 8 hours.
        if (selectType != -1) {
            endHour = when (selectType) {
                1 -> {
                    8
                }
                2 -> {
                    10
                }
                3 -> {
                    10
                }
                else -> {
                    6
                }
            }
            findViewById<TextView>(R.id.title1).visibility = View.GONE
            findViewById<TextView>(R.id.title2).visibility = View.GONE
            val title3 = findViewById<TextView>(R.id.title3)
            title3.visibility = View.VISIBLE
            val guided_plan6_new_title6 = resources.getString(R.string.guided_plan6_new_title6)
            // buildColorSpan gets the whole title and the "${endHour}H" part, which is drawn in
            // the given color; endHour has not been decremented yet here.
            title3.text = StringUtil.buildColorSpan(
                "$guided_plan6_new_title6 ${endHour}H",
                Color.parseColor("#F7E110"), "${endHour}H"
            )
            endHour -= 1
        }
        // These lateinit views are assigned before the change listener is attached, since
        // updateTimeViews writes to them and would throw UninitializedPropertyAccessException
        // otherwise.
        startTime = findViewById(R.id.startTime)
        endTime = findViewById(R.id.endTime)
        duration = findViewById(R.id.duration)
        val circle = findViewById<CirclePicker>(R.id.circlePicker)
        circle.setTime(
            startHour,
            startMinute,
            endHour,
            endMinute
        )
        // Fetched once and captured by all three callbacks for 12-hour labels.
        val amPmString =
            getContext().resources.getStringArray(R.array.alarm_time_choose_am)
        // All three callbacks do the same thing: store the four values and refresh both labels and
        // the duration.
        circle.setOnTimerChangeListener(object : CirclePicker.OnTimerChangeListener {
            override fun onTimeChanged(startHour: Int, startMin: Int, endHour: Int, endMin: Int) {
                updateTimeViews(startHour, startMin, endHour, endMin, amPmString)
            }

            override fun onEndChanged(startHour: Int, startMin: Int, endHour: Int, endMin: Int) {
                updateTimeViews(startHour, startMin, endHour, endMin, amPmString)
            }

            override fun onStartChanged(startHour: Int, startMin: Int, endHour: Int, endMin: Int) {
                updateTimeViews(startHour, startMin, endHour, endMin, amPmString)
            }
        })
        startTime.setOnClickListener(StayUpSleepInConfirmClickListener(this, circle))
        endTime.setOnClickListener(StayUpSleepInCancelClickListener(this, circle))
        findViewById<RoundRectLayout>(R.id.start_container).setOnClickListener(
            StayUpSleepInClickListener(this)
        )
        FirebaseEvent.sendPageInfo(this, "Ad_Records_Show", "guide_sleepDuration_v2_step7")
    }


    companion object {
        /**
         * Each public function in this companion forwards its arguments unchanged to a private
         * helper.
         */
        fun onStartTimeClick(
            activity: StayUpSleepInActivity,
            circle: CirclePicker?,
            view: View
        ) {
            showStartTimePicker(activity, circle, view)
        }

        fun onSaveClick(activity: StayUpSleepInActivity, view: View) {
            saveSleepGoal(activity, view)
        }

        fun onEndTimeClick(
            activity: StayUpSleepInActivity,
            circle: CirclePicker?,
            view: View
        ) {
            showEndTimePicker(activity, circle, view)
        }

        fun onStartTimeChanged(
            activity: StayUpSleepInActivity,
            circle: CirclePicker,
            hour: Int,
            minute: Int,
            amPmIndex: Int,
            is12Hour: Boolean
        ): Unit {
            return applyStartTimeChange(activity, circle, hour, minute, amPmIndex, is12Hour)
        }

        fun onEndTimeChanged(
            activity: StayUpSleepInActivity,
            circle: CirclePicker,
            hour: Int,
            minute: Int,
            amPmIndex: Int,
            is12Hour: Boolean
        ): Unit {
            return applyEndTimeChange(activity, circle, hour, minute, amPmIndex, is12Hour)
        }

        private fun showStartTimePicker(
            activity: StayUpSleepInActivity,
            circle: CirclePicker?,
            view: View?
        ) {
            // Seeding the calendar with the current bedtime makes the dialog open at that time;
            // the date part is left as it was.
            activity.calendar[Calendar.HOUR_OF_DAY] = activity.startHour
            activity.calendar[Calendar.MINUTE] = activity.startMinute
            val dialog = TimeChooseDialog(
                activity, R.string.stay_up,
                activity.calendar.timeInMillis
            )
            // circle!! throws NullPointerException when no picker was passed.
            dialog.setOnTimeSelectedListener(
                StayUpSleepInSecondValueListener(
                    activity, circle!!
                )
            )
            dialog.show()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun applyStartTimeChange(
            activity: StayUpSleepInActivity,
            circle: CirclePicker,
            hour: Int,
            minute: Int,
            amPmIndex: Int,
            is12Hour: Boolean
        ) {
            // When is12Hour, hour is a 12-hour value and amPmIndex is AM/PM. 12 with index 0
            // becomes 0, 3 with index 1 becomes 15, and 12 with index 1 stays 12. When is12Hour is
            // false, hour is used as given.
            var hourOfDay = hour
            if (is12Hour) {
                if (amPmIndex == 0 && hour == 12) {
                    hourOfDay = 0
                } else if (amPmIndex == 1 && hour != 12) {
                    hourOfDay += 12
                }
            }
            activity.startHour = hourOfDay
            activity.startMinute = minute
            // Pushes all four values back into the picker and redraws it; the labels and
            // durationMinutes change only when the picker reports back through its listener, since
            // only updateTimeViews sets them.
            circle.setTime(
                activity.startHour,
                activity.startMinute,
                activity.endHour,
                activity.endMinute
            )
            circle.refresh()
        }

        private fun showEndTimePicker(
            activity: StayUpSleepInActivity,
            circle: CirclePicker?,
            view: View?
        ) {
            // Same as the bedtime dialog, but seeded with the wake time and titled with
            // R.string.sleep_in.
            activity.calendar[Calendar.HOUR_OF_DAY] = activity.endHour
            activity.calendar[Calendar.MINUTE] = activity.endMinute
            val dialog = TimeChooseDialog(
                activity, R.string.sleep_in,
                activity.calendar.timeInMillis
            )
            dialog.setOnTimeSelectedListener(
                StayUpSleepInValueListener(
                    activity, circle!!
                )
            )
            dialog.show()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun applyEndTimeChange(
            activity: StayUpSleepInActivity,
            circle: CirclePicker,
            hour: Int,
            minute: Int,
            amPmIndex: Int,
            is12Hour: Boolean
        ) {
            // Same 12-hour conversion as for bedtime: 7 with amPmIndex 1 becomes 19, and 12 with
            // index 0 becomes 0.
            var hourOfDay = hour
            if (is12Hour) {
                if (amPmIndex == 0 && hour == 12) {
                    hourOfDay = 0
                } else if (amPmIndex == 1 && hour != 12) {
                    hourOfDay += 12
                }
            }
            activity.endHour = hourOfDay
            activity.endMinute = minute
            circle.setTime(
                activity.startHour,
                activity.startMinute,
                activity.endHour,
                activity.endMinute
            )
            circle.refresh()
        }

        private fun saveSleepGoal(activity: StayUpSleepInActivity, view: View?) {
            val duration = activity.durationMinutes
            // Spans under 180 minutes only show a toast and return, leaving the stored goal and
            // the screen unchanged.
            if (duration < 3 * 60) {
                ToastUtils.showToastRes(
                    activity, R.string.stay_up_save_tips,
                    Toast.LENGTH_SHORT
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            // The goal is stored in milliseconds, with Long arithmetic: 480 minutes becomes 28 800
            // 000.
            DurGoalTimeDialog.writeTime(
                activity, "duration_goal",
                duration.toLong() * 60 * 1000
            )
            // The chosen times are saved next to the goal as a Gson-serialized SleepGetUpEntity,
            // so both come from the same selection.
            SPUtils.putString(
                "sleep_get_up",
                GsonUtils.gson.toJson(
                    SleepGetUpEntity(
                        activity.startHour,
                        activity.startMinute,
                        activity.endHour,
                        activity.endMinute
                    )
                )
            )
            // Runs after both writes because it finishes the activity.
            activity.openVipAndFinish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
