package com.evdavan.aio.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.evdavan.aio.R;

import java.util.Calendar;

import util.alarm.AlarmScheduler;
import util.android.support.CommonActivity;

/** The daily bedtime reminder: on or off, and its time. */
public class RemindSettingActivity extends CommonActivity {
    static final String KEY_REMIND_ENABLED = "key_bool_bedtime_remind";
    static final String KEY_REMIND_HOUR = "key_int_bedtime_remind_hour";
    static final String KEY_REMIND_MINUTE = "key_int_bedtime_remind_minute";

    private CompoundButton remindSwitch;
    private TimePicker timePicker;

    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isRemindEnabled(Context context) {
        return prefs(context).getBoolean(KEY_REMIND_ENABLED, false);
    }

    /** The next time the reminder is due: today at the set time, or tomorrow when that has passed. */
    static long nextRemindTime(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, prefs(context).getInt(KEY_REMIND_HOUR, 22));
        calendar.set(Calendar.MINUTE, prefs(context).getInt(KEY_REMIND_MINUTE, 0));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    static PendingIntent remindIntent(Context context) {
        Intent intent = new Intent(RemindReceiver.ACTION_REMIND);
        intent.setClass(context, RemindReceiver.class);
        return PendingIntent.getBroadcast(context, 2001, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the reminder in AlarmManager when it is on, else removes it. */
    public static void scheduleRemind(Context context) {
        if (isRemindEnabled(context)) {
            AlarmScheduler.schedule(context, nextRemindTime(context), remindIntent(context));
        } else {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.cancel(remindIntent(context));
            }
        }
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_remind_setting;
    }

    @Override
    protected String getTag() {
        return "RemindSettingActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.remind_title);
        super.onCreate(savedInstanceState);
        remindSwitch = findViewById(R.id.remind_switch);
        timePicker = findViewById(R.id.remind_time_picker);
        timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(this));
        remindSwitch.setChecked(isRemindEnabled(this));
        timePicker.setHour(prefs(this).getInt(KEY_REMIND_HOUR, 22));
        timePicker.setMinute(prefs(this).getInt(KEY_REMIND_MINUTE, 0));
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    private void save() {
        prefs(this).edit()
                .putBoolean(KEY_REMIND_ENABLED, remindSwitch.isChecked())
                .putInt(KEY_REMIND_HOUR, timePicker.getHour())
                .putInt(KEY_REMIND_MINUTE, timePicker.getMinute())
                .apply();
        scheduleRemind(this);
        setResult(RESULT_OK);
        finish();
    }
}
