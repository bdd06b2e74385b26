/*
 * Runs a foreground service that keeps an ongoing, silent notification (id 1004) up while it
 * lives, and posts a big-picture promotional notification (id 1005) once a day at 09:30 from a
 * background loop during the promotion window. The window constants and isInHalloweenPeriod are
 * shared with HalloweenReceiver and MainHalloweenGiftVipActivity, which use them to gate
 * reminders, the countdown and the saved gift time. onCreate and every onStartCommand call
 * startForeground with the same notification. onStartCommand then starts a loop that checks the
 * clock every second until onDestroy clears running.
 */
package com.evdavan.aio.halloween;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.AlarmSettingActivity;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.alarm.AlarmCanceller;
import com.evdavan.control.alarm.AlarmRemindProvider;
import com.evdavan.control.NotificationStyler;

import util.DateUtils;
import util.NotificationUtil;
import util.task.TaskRunner;

import java.util.Calendar;

public class HalloweenForegroundService extends Service {
    /**
     * Window bounds are epoch milliseconds, parsed once when the class loads. START and END bound
     * the period used by isInHalloweenPeriod and by the service loop; LAST_DAY is read by
     * isOutsidePromo.
     */
    public static final long HALLOWEEN_START = DateUtils.date2TimeStamp("2020-10-30", DateUtils.DATE_TO_STRING_SHORT_PATTERN);
    public static final long HALLOWEEN_END = DateUtils.date2TimeStamp("2020-11-02", DateUtils.DATE_TO_STRING_SHORT_PATTERN);
    public static final long HALLOWEEN_LAST_DAY = DateUtils.date2TimeStamp("2020-11-04", DateUtils.DATE_TO_STRING_SHORT_PATTERN);

    /**
     * Set in onCreate and used by showBigPictureNotification; onStartCommand, which starts the
     * loop, always runs after onCreate.
     */
    private NotificationManagerCompat notificationManager;

    /**
     * Guard for the polling loop started in onStartCommand: true from construction and cleared in
     * onDestroy, so the loop ends at its next check, about a second later at most.
     */
    public boolean running;

    public HalloweenForegroundService() {
        this.running = true;
    }

    /**
     * Shortcut that uses the app name as the title and a fixed body text.
     */
    public static Notification buildNotification(Context context, Intent intent) {
        return buildNotification(context, intent, context.getResources().getString(R.string.app_name), "running");
    }

    public static Notification buildNotification(Context context, Intent intent, String title, String text) {
        Log.i("HalloweenService", "NT::buildNotification, id = Halloween");
        // Notification channels exist only from Android O; on older releases the compat builder
        // ignores the channel id given below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The user-visible name of the channel.
            CharSequence name = "alarm foreground service";
            // The user-visible description of the channel.
            String description = "alarm foreground service";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("Halloween", name, importance);
            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // A null sound keeps the channel silent, so the persistent foreground notification
            // never plays a tone.
            mChannel.setSound(null, null);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "Halloween");
        // Request code 0 with no update flag: a PendingIntent for the same activity and request
        // code can come back as the existing one, still holding its original extras.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .setContentTitle(title)
                .setSmallIcon(R.drawable.notifier_small_icon)
                .setContentText(text)
                .setWhen(System.currentTimeMillis());
        // Ongoing plus FLAG_NO_CLEAR keep the notification from being swiped away or removed by
        // clearing all notifications while the service runs.
        builder.setOngoing(true);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;

    }

    /**
     * Wraps the target activity class in an Intent with extra_alarm_notifier set to 2, then builds
     * the default notification for it.
     */
    public static Notification buildNotification(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("extra_alarm_notifier", 2);
        return buildNotification(context, intent);
    }

    /**
     * Any exception or error from startForeground is only printed, so onCreate and onStartCommand
     * go on even when the service could not enter the foreground.
     */
    private void startForegroundNotification(int notifyId, Notification notification) {
        try {
            startForeground(notifyId, notification);
            Log.i("HalloweenService", "startForegroundFullOs");

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the given time is at or after HALLOWEEN_START, the current clock (not the given
     * time) is at or before HALLOWEEN_END, and the user is not VIP. The context is never read.
     * Example: a future of tomorrow 20:30 passes as long as now is still at or before the end
     * bound.
     */
    public static boolean isInHalloweenPeriod(long time, Context context) {
        return time >= HALLOWEEN_START && System.currentTimeMillis() <= HALLOWEEN_END && !VipStatusStore.isVip();
    }

    public static boolean isOutsidePromo(Context context) {
        return System.currentTimeMillis() < HALLOWEEN_START || System.currentTimeMillis() > HALLOWEEN_LAST_DAY && !VipStatusStore.isVip();
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * A started service only: returning null refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("HalloweenService", "onCreate");
        notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // Both this call and the one in onStartCommand use id 1004, so the second only refreshes
        // the same notification.
        startForegroundNotification(1004, buildNotification(getAppContext(), AlarmSettingActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("HalloweenService", "onDestroy, cancelNotification");
        // Passes the foreground notification id 1004 to AlarmCanceller, then clears running so the
        // polling loop stops.
        AlarmCanceller.cancel(getAppContext(), "HalloweenService", 1004);
        running = false;
    }

    /**
     * Zeroing the milliseconds lets this equal the second-aligned alarm times below: at
     * 09:30:00.437 it yields 09:30:00.000, which matches getHalloweenAlarmTime().
     */
    private long getCurrentTimeTruncated() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Today at 09:30:00.000 in the default time zone, recomputed on each call so that the target
     * moves to the next day after midnight.
     */
    private long getHalloweenAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Today at 08:42:30.000 in the default time zone.
     */
    private long getWorkAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 42);
        calendar.set(Calendar.SECOND, 30);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("HalloweenService", "ALARM::onStartCommand, intent = " + intent);
        startForegroundNotification(1004, buildNotification(getAppContext(), AlarmSettingActivity.class));
        // A null intent skips the loop, but the foreground notification above is posted either
        // way.
        if (intent != null) {
            // The loop blocks in SystemClock.sleep, so it is handed to TaskRunner under the
            // halloween_single_thread key rather than run inline in onStartCommand.
            TaskRunner.execute("halloween_single_thread", new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        long present = getCurrentTimeTruncated();
                        long halloweenAlarmTime = getHalloweenAlarmTime();
                        long workAlarmTime = getWorkAlarmTime();
                        Log.i("HalloweenService", "ALARM::onStartCommand, present = " + present + " - " + DateUtils.FORMAT_YYYY_MM_DD_HH_MM_SS.format(present));
                        Log.i("HalloweenService", "ALARM::onStartCommand, halloweenAlarmTime = " + halloweenAlarmTime + " - " + DateUtils.FORMAT_YYYY_MM_DD_HH_MM_SS.format(halloweenAlarmTime));
                        Log.i("HalloweenService", "ALARM::onStartCommand, workAlarmTime = " + workAlarmTime + " - " + DateUtils.FORMAT_YYYY_MM_DD_HH_MM_SS.format(workAlarmTime));
                        // The equality can hold only during the second from 09:30:00.000 to
                        // 09:30:00.999, and only strictly between START and END, so at most one
                        // iteration that day lands on it.
                        if (present > HALLOWEEN_START && present < HALLOWEEN_END && present == halloweenAlarmTime) {
                            showBigPictureNotification();
                        }
                        SystemClock.sleep(1000L);
                    }
                }
            });
        }

        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service, so the loop does not resume on its own.
        return START_NOT_STICKY;
    }

    /**
     * Builds the big-picture reminder from AlarmRemindProvider's remind info, on the channel that
     * NotificationUtil creates for it, and posts it as id 1005. HalloweenReceiver uses the same
     * id, so each replaces the other's notification.
     */
    private void showBigPictureNotification() {
        Log.d("HalloweenService", "generateBigPictureStyleNotification()");
        AlarmRemindProvider.AlarmRemindInfo remindInfo = AlarmRemindProvider.getRemindInfo(getApplicationContext());

        String channelId = NotificationUtil.createNotificationChannel(getApplicationContext(), remindInfo);

        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(BitmapFactory.decodeResource(getResources(), remindInfo.getPictureResId()));
        style.setBigContentTitle(remindInfo.getStyleTitle());
        style.setSummaryText(remindInfo.getStyleSummary());

        // This intent has no MainGiftVipActivity extra, so opening the activity from this
        // notification neither cancels id 1005 there nor sends the open event.
        Intent intent = new Intent(getApplicationContext(), MainHalloweenGiftVipActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addParentStack(MainHalloweenGiftVipActivity.class);
        stackBuilder.addNextIntent(intent);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent for this activity
        // with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        NotificationStyler.apply(builder);
        builder.setStyle(style)
                .setContentTitle(remindInfo.getTitle())
                .setContentText(remindInfo.getText())
                .setSmallIcon(R.drawable.notifier_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.img_halloween_notification_small))
                .setContentIntent(pendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentInfo(Integer.toString(1))
                .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                .setPriority(remindInfo.getPriority())
                .setVisibility(remindInfo.getLockScreenVisibility());

        // Each entry from the remind info is attached to the notification as a person.
        for (String title : remindInfo.getEntries()) {
            builder.addPerson(title);
        }
        Notification notification = builder.build();

        notificationManager.notify(1005, notification);
    }
}
