package com.evdavan.control.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdavan.aio.alarm.RemindSettingActivity;
import com.evdavan.control.alarm.AlarmForegroundService;

/**
 * AlarmManager forgets its alarms on reboot (and on a time change): this sets the saved alarms and
 * the bedtime reminder again. The app also calls setup at start.
 */
public class BootEventReceiver extends BroadcastReceiver {

    public static void setup(Context context) {
        AlarmForegroundService.refresh(context);
        RemindSettingActivity.scheduleRemind(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            setup(context);
        }
    }
}
