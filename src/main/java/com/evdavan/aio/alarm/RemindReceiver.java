package com.evdavan.aio.alarm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.evdavan.aio.R;
import com.evdavan.control.alarm.AlarmNotifier;
import com.google.gson.internal.sql.OiQu.BXRLVLMMQ;

import util.NotificationUtil;

/** Posts the bedtime reminder at the time set in RemindSettingActivity, then sets the next one. */
public class RemindReceiver extends BroadcastReceiver {
    public static final String ACTION_REMIND = "com.evdavan.aio.alarm.action_remind";
    static final String NOTIFIER_ROUTER_ACTIVITY = com.evdavan.control.NotifierRouterActivity.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_REMIND.equals(intent.getAction())) {
            return;
        }
        if (RemindSettingActivity.isRemindEnabled(context)) {
            showNotification(context);
        }
        RemindSettingActivity.scheduleRemind(context);
    }

    static void showNotification(Context context) {
        AlarmNotifier.NotificationBuilder data = AlarmNotifier.newNotificationBuilder(context);
        String channelId = NotificationUtil.createNotificationChannel(context, data);
        Intent open = new Intent();
        open.setClassName(context, NOTIFIER_ROUTER_ACTIVITY);
        // The router counts the tap as a bedtime-reminder click when it carries the reminder id.
        open.putExtra(BXRLVLMMQ.FrRIhpgGaRAx, NotificationUtil.NOTIFICATION_REMIND_ID);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent content = PendingIntent.getActivity(context, NotificationUtil.NOTIFICATION_REMIND_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId == null ? "" : channelId)
                .setSmallIcon(R.drawable.notifier_small_icon)
                .setContentTitle(context.getString(R.string.remind_notification_title))
                .setContentText(context.getString(R.string.remind_notification_text))
                .setContentIntent(content)
                .setAutoCancel(true)
                .setPriority(data.getPriority())
                .setVisibility(data.getLockScreenVisibility())
                .setCategory(NotificationCompat.CATEGORY_REMINDER);
        try {
            NotificationManagerCompat.from(context).notify(NotificationUtil.NOTIFICATION_REMIND_ID, builder.build());
        } catch (SecurityException e) {
            // POST_NOTIFICATIONS not granted (Android 13+).
            e.printStackTrace();
        }
    }
}
