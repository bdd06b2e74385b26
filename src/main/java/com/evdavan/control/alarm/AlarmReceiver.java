/*
 * Handles the alarm broadcast. When the scheduled PendingIntent fires, onReceive checks the action
 * and rings through the foreground service if the stored alarm time is at most a minute past. It
 * then schedules the next enabled alarm, or deactivates alarms and clears the status notification.
 * setAlarm and cancelAlarm both build their PendingIntent through createAlarmIntent, so cancel
 * matches exactly what set scheduled. The context field is set at the start of onReceive and is
 * read through getContext by the scheduling helpers and the delayed stop handler.
 */
package com.evdavan.control.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evdavan.control.play.AlarmPlayer;
import com.evdavan.model.AlarmRecordStore;
import util.alarm.AlarmScheduler;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Handles message 2, which showAlarm posts with a five-minute delay, to stop playback and
     * clear the service's ringing flag; any Throwable is printed rather than thrown, so a failing
     * stop cannot crash the handler's thread.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 2) {
                    AlarmPlayer.getInstance(getContext()).stop();

                    AlarmForegroundService.isRinging = false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Assigned by onReceive before anything else runs, so scheduleNextAlarm and the stop handler
     * depend on onReceive having run first.
     */
    private Context context;

    public static void cancelAlarm(Context context) {
        Log.i("AlarmReceiver", "cancelAlarm ");

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(createAlarmIntent(context));
        }
    }

    /**
     * The action, target class and request code are identical on every call, so
     * FLAG_UPDATE_CURRENT yields one shared PendingIntent, which is what lets AlarmManager.cancel
     * match the one scheduled by setAlarm.
     */
    private static PendingIntent createAlarmIntent(Context context) {
        Intent alarm = new Intent("com.evdavan.aio.alarm.action_alarm");

        alarm.setClass(context, AlarmReceiver.class);
        int alarmPrimaryRequestCode = 10011;
        PendingIntent alarmPrimaryIntent = PendingIntent.getBroadcast(context, alarmPrimaryRequestCode, alarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return alarmPrimaryIntent;
    }

    private Context getContext() {
        return context;
    }

    private void scheduleNextAlarm(Context context) {
        Log.i("AlarmReceiver", "nextAlarm");

        // With no enabled alarms, the activated flag is cleared and notification 1003, the one
        // setAlarm posts, is removed; otherwise the next time is computed, saved and scheduled.
        if (AlarmHelper.getEnabledAlarms(getContext()).size() == 0) {
            AlarmController.setAlarmActivated(getContext(), false);

            AlarmHelper.getNotificationManager(context).cancel(1003);
        } else {
            long futureTime = AlarmController.saveNextAlarmTime(getContext());
            setAlarm(context, futureTime);
        }
    }

    /**
     * futureTime is in epoch milliseconds; the notification with id 1003 is posted or replaced so
     * it always shows the latest scheduled time.
     */
    public static void setAlarm(Context context, long futureTime) {
        Log.i("AlarmReceiver", "setAlarm, future = " + AlarmController.formatTime(futureTime, "yy/MM/dd HH:mm"));

        AlarmScheduler.schedule(context, futureTime, createAlarmIntent(context));

        Notification note = AlarmForegroundService.createNotification(context, futureTime, AlarmForegroundService.ALARM_SETTING_ACTIVITY);

        AlarmHelper.getNotificationManager(context).notify(1003, note);
    }

    private boolean showAlarm(Context context) {
        long time = AlarmController.loadNextAlarmTime(context);

        // Example: stored 08:00:00 and received 08:00:30 gives delta -30000, so it rings; received
        // at 08:02:00 gives -120000, so it stays silent. Because showAlarm returns true in both
        // cases, the next alarm is still scheduled.
        long delta = time - System.currentTimeMillis();
        Log.i("AlarmReceiver", "showAlarm, delta = " + delta);

        // only ring if the alarm is at most one minute overdue
        if (delta > -60000L) {
            AlarmForegroundService.startAlarm(context);
            AlarmForegroundService.showAlarmScreen(context);

            AlarmRecordStore.recordAlarmTime(context, System.currentTimeMillis());

            if (messageHandler != null) {
                // stop the alarm sound after five minutes
                Message msg = messageHandler.obtainMessage(2);
                messageHandler.sendMessageDelayed(msg, 300000L);
            }
        }

        return true;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        this.context = c;
        if (c == null) {
            return;
        }
        Log.i("AlarmReceiver", "onReceive, intent = " + intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Log.i("AlarmReceiver", "onReceive, action = " + intent.getAction());

        // Other actions are ignored, so neither ringing nor rescheduling happens.
        if (!"com.evdavan.aio.alarm.action_alarm".equals(action)) {
            return;
        }

        if (showAlarm(c)) {
            scheduleNextAlarm(c);
        }
    }
}
