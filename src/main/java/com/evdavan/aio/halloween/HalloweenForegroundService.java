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
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.evdavan.aio.AlarmSettingActivity;
import com.evdavan.aio.R;
import com.evdavan.aio.SleepFragment;
import com.evdavan.aio.vip.VipActivity;
import com.evdavan.control.alarm.AlarmCanceller;
import com.evdavan.control.alarm.AlarmRemindProvider;
import com.evdavan.control.NotificationStyler;

import common.DateFormatUtil;
import common.ChannelIdResolver;
import common.tracker.app.log.TraceLog;
import common.executor.BackgroundExecutor;
import common.work.thread.ThreadUtil;

import java.util.Calendar;

public class HalloweenForegroundService extends Service {
    public static final long HALLOWEEN_START = DateFormatUtil.parseDate("2020-10-30", DateFormatUtil.DATE_FORMAT);
    public static final long HALLOWEEN_END = DateFormatUtil.parseDate("2020-11-02", DateFormatUtil.DATE_FORMAT);
    public static final long HALLOWEEN_LAST_DAY = DateFormatUtil.parseDate("2020-11-04", DateFormatUtil.DATE_FORMAT);

    private NotificationManagerCompat notificationManager;

    public boolean running;

    public HalloweenForegroundService() {
        this.running = true;
    }

    public static Notification buildNotification(Context context, Intent intent) {
        return buildNotification(context, intent, context.getResources().getString(R.string.app_name), "running");
    }

    public static Notification buildNotification(Context context, Intent intent, String title, String text) {
        Log.i("HalloweenService", "NT::buildNotification, id = Halloween");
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
            mChannel.setSound(null, null);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "Halloween");
        localBuilder.a(PendingIntent.getActivity(context, 0, intent, 0))
                .b((CharSequence) title)
                .e(R.drawable.notifier_small_icon)
                .a((CharSequence) text)
                .a(System.currentTimeMillis());
        localBuilder.c(true);
        Notification localNotification1 = localBuilder.a();
        // 0x20: the notification cannot be cleared by the user
        int f = localNotification1.flags;
        localNotification1.flags = 0x20 | f;
        return localNotification1;

    }

    public static Notification buildNotification(Context context, Class cls) {
        Intent localIntent = new Intent(context, cls);
        localIntent.putExtra("extra_alarm_notifier", 2);
        return buildNotification(context, localIntent);
    }

    private void startForegroundNotification(int notifyId, Notification notification) {
        try {
            startForeground(notifyId, notification);
            TraceLog.trace("HalloweenService", "startForegroundFullOs");

        } catch (Throwable localThrowable1) {
            localThrowable1.printStackTrace();
        }
    }

    public static boolean isInHalloweenPeriod(long time, Context context) {
        return time >= HALLOWEEN_START && System.currentTimeMillis() <= HALLOWEEN_END && !VipActivity.isVip(context);
    }

    public static boolean isOutsidePromo(Context context) {
        return System.currentTimeMillis() < HALLOWEEN_START || System.currentTimeMillis() > HALLOWEEN_LAST_DAY && !VipActivity.isVip(context);
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TraceLog.trace("HalloweenService", "onCreate");
        notificationManager = NotificationManagerCompat.from(getApplicationContext());
        startForegroundNotification(1004, buildNotification(getAppContext(), AlarmSettingActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TraceLog.trace("HalloweenService", "onDestroy, cancelNotification");
        AlarmCanceller.cancel(getAppContext(), "HalloweenService", 1004);
        running = false;
    }

    private long getCurrentTimeTruncated() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private long getHalloweenAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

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
        if (intent != null) {
            BackgroundExecutor.execute("halloween_single_thread", new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        long present = getCurrentTimeTruncated();
                        long halloweenAlarmTime = getHalloweenAlarmTime();
                        long workAlarmTime = getWorkAlarmTime();
                        Log.i("HalloweenService", "ALARM::onStartCommand, present = " + present + " - " + SleepFragment.LOG_TIME_FORMAT.format(present));
                        Log.i("HalloweenService", "ALARM::onStartCommand, halloweenAlarmTime = " + halloweenAlarmTime + " - " + SleepFragment.LOG_TIME_FORMAT.format(halloweenAlarmTime));
                        Log.i("HalloweenService", "ALARM::onStartCommand, workAlarmTime = " + workAlarmTime + " - " + SleepFragment.LOG_TIME_FORMAT.format(workAlarmTime));
                        if (present > HALLOWEEN_START && present < HALLOWEEN_END && present == halloweenAlarmTime) {
                            showBigPictureNotification();
                        } else {
                            ThreadUtil.sleep(1000L);
                        }
                    }
                }
            });
        }

        return START_NOT_STICKY;
    }

    private void showBigPictureNotification() {
        Log.d("HalloweenService", "generateBigPictureStyleNotification()");
        AlarmRemindProvider.AlarmRemindInfo remindInfo = AlarmRemindProvider.getRemindInfo(getApplicationContext());

        String channelId = ChannelIdResolver.resolveChannelId(getApplicationContext(), remindInfo);

        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.b(BitmapFactory.decodeResource(getResources(), remindInfo.getPictureResId()));
        style.a(remindInfo.getStyleTitle());
        style.b(remindInfo.getStyleSummary());

        Intent intent = new Intent(getApplicationContext(), MainHalloweenGiftVipActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addParentStack(MainHalloweenGiftVipActivity.class);
        stackBuilder.a(intent);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        NotificationStyler.apply(builder);
        builder.setStyle(style)
                .b((CharSequence) remindInfo.getTitle())
                .a((CharSequence) remindInfo.getText())
                .e(R.drawable.notifier_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.img_halloween_notification_small))
                .a(pendingIntent)
                .b(-1)
                .c((CharSequence) Integer.toString(1))
                .b("social")
                .d(remindInfo.getAlertSetting())
                .f(remindInfo.getDisplaySetting());

        for (String title : remindInfo.getEntries()) {
            builder.a(title);
        }
        Notification notification = builder.a();

        notificationManager.notify(1005, notification);
    }
}
