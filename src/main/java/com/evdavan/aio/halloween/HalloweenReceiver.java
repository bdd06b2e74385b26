/*
 * Chains a daily 20:30 reminder through the promotion. scheduleHalloweenRemind arms an alarm that
 * sends the action_halloween broadcast back to this receiver, onReceive shows the big-picture
 * notification, and a shown notification schedules the next day's alarm. The chain ends when
 * showRemind declines: once the promotion window has closed, when the user is VIP, or when the
 * gift time saved by MainHalloweenGiftVipActivity has run out.
 */
package com.evdavan.aio.halloween;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.evdavan.aio.R;
import com.evdavan.control.alarm.AlarmRemindProvider;
import com.evdavan.control.NotificationStyler;

import util.DateUtils;
import util.FirebaseEvent;
import util.NotificationUtil;
import util.alarm.AlarmScheduler;
import util.task.TaskRunner;

import java.util.Calendar;

public class HalloweenReceiver extends BroadcastReceiver {

    /**
     * Targets today at 20:30:00.000 and moves a time already past to tomorrow: called at 21:05 it
     * picks tomorrow 20:30, and at 19:00 it picks today 20:30.
     */
    public static void scheduleHalloweenRemind(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long future = calendar.getTimeInMillis();
        if (future < System.currentTimeMillis()) {
            future += AlarmManager.INTERVAL_DAY;
        }
        Log.i("RemindWorker", "activateHalloweenRemind, future = " + DateUtils.FORMAT_YYYY_MM_DD_HH_MM_SS.format(future));
        // No alarm is set outside the window or for a VIP user, and that ends the chain.
        if (HalloweenForegroundService.isInHalloweenPeriod(future, context)) {
            Intent intent = new Intent("com.evdavan.aio.alarm.action_halloween");
            intent.setClass(context, HalloweenReceiver.class);
            // The fixed request code 1234, explicit class and action give every call the same
            // PendingIntent identity, so FLAG_UPDATE_CURRENT refreshes that one instead of
            // creating another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1234, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmScheduler.schedule(context, future, pendingIntent);
        }
    }


    private boolean showRemind(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SharedPreferences2", Context.MODE_PRIVATE);
        // Remaining gift time, saved by the activity in onDestroy. It defaults to ten minutes
        // (600000 ms) when nothing is saved, so reminders show before the activity has ever been
        // opened.
        long giftLeft = sp.getLong("halloween_gift_left_duration", 10 * 60 * 1000L);
        Log.i("RemindReceiver", "showRemind, giftDelta = " + giftLeft);
        // Needs the window check against the current time and a positive gift time; a saved value
        // of zero or below stops all reminders.
        if (HalloweenForegroundService.isInHalloweenPeriod(System.currentTimeMillis(), context) && giftLeft > 0L) {
            showNotification(context);
            return true;
        }
        return false;
    }

    public void showNotification(Context context) {
        Log.d("RemindReceiver", "generateBigPictureStyleNotification()");
        // Any failure while building or posting is printed and swallowed, and showRemind still
        // returns true, so the next alarm is scheduled anyway.
        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            AlarmRemindProvider.AlarmRemindInfo remindInfo = AlarmRemindProvider.getRemindInfo(context);
            String channelId = NotificationUtil.createNotificationChannel(context, remindInfo);
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigPicture(BitmapFactory.decodeResource(context.getResources(), remindInfo.getPictureResId()));
            style.setBigContentTitle(remindInfo.getStyleTitle());
            style.setSummaryText(remindInfo.getStyleSummary());

            Intent intent = new Intent(context, MainHalloweenGiftVipActivity.class);
            // This extra tells the activity it was opened from this notification, so it cancels id
            // 1005 and sends the open event.
            intent.putExtra("MainGiftVipActivity", true);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(MainHalloweenGiftVipActivity.class);
            stackBuilder.addNextIntent(intent);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            NotificationStyler.apply(builder);
            builder.setStyle(style)
                    .setContentTitle(remindInfo.getTitle())
                    .setContentText(remindInfo.getText())
                    .setSmallIcon(R.drawable.notifier_small_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_halloween_notification_small))
                    .setContentIntent(pendingIntent)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentInfo(Integer.toString(1))
                    .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                    .setPriority(remindInfo.getPriority())
                    .setVisibility(remindInfo.getLockScreenVisibility());

            for (String title : remindInfo.getEntries()) {
                builder.addPerson(title);
            }
            Notification notification = builder.build();
            // Id 1005 matches the service's big-picture notification, so the newer one replaces
            // the older.
            notificationManager.notify(1005, notification);

            // The show event is handed to TaskRunner instead of being sent inline in the receiver.
            TaskRunner.execute("http://cdn.example/event/halloween", new Runnable() {
                @Override
                public void run() {
                    FirebaseEvent.INSTANCE.sendDefault(context, "Noti_Halloween_show");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("RemindReceiver", "onReceive, action = " + intent.getAction());
        // Other actions are ignored; the next alarm is scheduled only when showRemind reports that
        // a reminder was shown.
        if ("com.evdavan.aio.alarm.action_halloween".equals(intent.getAction())) {
            if (showRemind(context)) {
                scheduleHalloweenRemind(context);
            }
        }
    }

}
