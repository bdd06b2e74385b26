package com.evdavan.control.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.AlarmEntity;
import com.evdavan.control.AccelerometerHelper;
import com.evdavan.control.play.AlarmPlayer;

import java.io.File;
import java.util.Calendar;

import util.BroadcastManager;

/**
 * Arms the next enabled alarm (AlarmManager + the "alarm set" notification 1003), and rings it:
 * while an alarm rings or snoozes this runs as a foreground service that plays the sound, its
 * volume rising step by step. SleepSamplingService also holds an instance as a plain helper
 * (init / refresh / release) so that the alarm is re-armed while sleep is tracked.
 */
public class AlarmForegroundService extends Service {
    static final String TAG = "AlarmForegroundService";
    public static final String ACTION_VOLUME_CHANGED = "com.sleep.monitor.aio.volume.changed";
    static final String CHANNEL_ID = "alarm";
    static final int NOTIFICATION_ID = 1003;
    static final long SMART_CHECK_INTERVAL = 10000L;
    /** Accelerometer change (sum over the axes) that counts as the sleeper moving. */
    static final float SMART_MOVEMENT_DELTA = 1.0f;
    static final String SLEEPING_ACTIVITY = com.evdavan.aio.sleeping.SleepingActivity.class.getName();
    public static final String ALARM_SETTING_ACTIVITY = com.evdavan.aio.activity.AlarmSettingActivity.class.getName();

    /** An alarm has gone off and is ringing or snoozing; cleared when it is stopped. */
    public static volatile boolean isRunning;
    /** The alarm sound is audible now. */
    public static volatile boolean isRinging;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static VolumeReceiver volumeReceiver;

    private Context context;
    private final Handler smartHandler = new Handler(Looper.getMainLooper());
    private final Runnable smartCheck = new Runnable() {
        @Override
        public void run() {
            if (context == null) {
                return;
            }
            if (isInSmartWindow(context, System.currentTimeMillis())
                    && AccelerometerHelper.getInstance(context).totalDelta >= SMART_MOVEMENT_DELTA) {
                Intent ring = new Intent("com.evdavan.aio.alarm.action_alarm");
                ring.setClass(context, AlarmReceiver.class);
                context.sendBroadcast(ring);
            }
            smartHandler.postDelayed(this, SMART_CHECK_INTERVAL);
        }
    };

    // ---- helper use (SleepSamplingService) ----

    public void init(Context context) {
        this.context = context.getApplicationContext();
        refresh();
        smartHandler.removeCallbacks(smartCheck);
        smartHandler.postDelayed(smartCheck, SMART_CHECK_INTERVAL);
    }

    public void refresh() {
        if (context != null) {
            refresh(context);
        }
    }

    public void release() {
        smartHandler.removeCallbacks(smartCheck);
        context = null;
    }

    /** Whether time falls in the smart-wake window (phase) before the armed alarm, not yet ringing. */
    static boolean isInSmartWindow(Context context, long time) {
        AlarmEntity alarm = AlarmController.getScheduledAlarm();
        if (alarm == null || isRunning) {
            return false;
        }
        long ringTime = AlarmController.loadNextAlarmTime(context);
        long window = AlarmController.getPhaseMillis(alarm.getPhase());
        return window > 0 && time >= ringTime - window && time < ringTime;
    }

    // ---- static API ----

    /** Arms the next alarm and keeps the app alive with the foreground notification. */
    public static void start(Context context) {
        refresh(context);
        if (AlarmController.getScheduledAlarm() != null) {
            startSelf(context);
        }
    }

    /** Saves the list and arms the enabled alarm that rings first, or disarms all. */
    public static void refresh(Context context) {
        AlarmController.saveAlarms();
        long next = AlarmController.saveNextAlarmTime(context);
        if (next > 0) {
            AlarmReceiver.setAlarm(context, next);
        } else {
            AlarmReceiver.cancelAlarm(context);
            AlarmHelper.getNotificationManager(context).cancel(NOTIFICATION_ID);
        }
    }

    /** Ends a ringing or snoozing alarm. */
    public static void stop(Context context) {
        handler.removeCallbacksAndMessages(null);
        AlarmPlayer.getInstance(context).stop();
        isRinging = false;
        isRunning = false;
        if (volumeReceiver != null) {
            BroadcastManager.INSTANCE.unregisterReceiver(context.getApplicationContext(), volumeReceiver);
            volumeReceiver = null;
        }
        context.stopService(new Intent(context, AlarmForegroundService.class));
    }

    /**
     * Rings the alarm: on the first call the scheduled alarm becomes the current one (a one-time
     * alarm is switched off), then its sound plays with the volume rising from where it is. Also
     * called when a snooze ends.
     */
    public static void startAlarm(Context context) {
        Context app = context.getApplicationContext();
        if (!isRunning) {
            AlarmEntity alarm = AlarmController.getScheduledAlarm();
            if (alarm == null) {
                alarm = AlarmController.getCurrentAlarm();
            }
            AlarmController.currentAlarm = alarm != null ? alarm : new AlarmEntity();
            if (alarm != null) {
                // This ring uses up the occurrence (also when the smart window rings it early).
                Calendar next = Calendar.getInstance();
                next.setTimeInMillis(AlarmController.loadNextAlarmTime(app));
                next.add(Calendar.DAY_OF_YEAR, 1);
                alarm.setNextTriggerTime(AlarmController.getNextAlarmTime(next.getTimeInMillis(), alarm.getWeekMask()));
                if (alarm.isOneTime()) {
                    alarm.setEnabled(false);
                }
                AlarmController.saveAlarms();
            }
            AlarmPlayer.getInstance(app).setVolume(0f);
        }
        isRunning = true;
        isRinging = true;
        AlarmPlayer player = AlarmPlayer.getInstance(app);
        if (!player.isPlaying()) {
            playSound(app, AlarmController.getSound(AlarmController.currentAlarm));
        }
        handler.removeCallbacksAndMessages(null);
        handler.post(new VolumeRamp(app));
        if (volumeReceiver == null) {
            volumeReceiver = new VolumeReceiver();
            BroadcastManager.INSTANCE.registerReceiver(app, volumeReceiver, new IntentFilter(ACTION_VOLUME_CHANGED));
        }
        startSelf(app);
    }

    /** Opens the ringing screen: SleepingActivity in alarm mode. */
    public static void showAlarmScreen(Context context) {
        context.startActivity(alarmScreenIntent(context));
    }

    static Intent alarmScreenIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, SLEEPING_ACTIVITY);
        intent.putExtra("extra_int_event", 1);
        intent.putExtra("extra_alarm_notifier", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The "alarm set for ..." notification; a tap opens the activity named target. */
    public static Notification createNotification(Context context, long time, String target) {
        Intent intent = new Intent();
        intent.setClassName(context, target);
        intent.putExtra("extra_alarm_notifier", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent content = PendingIntent.getActivity(context, 1003, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String text = context.getString(R.string.alarm_notification_next,
                AlarmController.formatTime(time, AlarmController.is24Hour ? "EEE HH:mm" : "EEE hh:mm a"));
        return new NotificationCompat.Builder(context, createChannel(context))
                .setSmallIcon(R.drawable.notifier_small_icon)
                .setContentTitle(context.getString(R.string.alarm_notification_title))
                .setContentText(text)
                .setContentIntent(content)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .build();
    }

    private static Notification createRingingNotification(Context context) {
        PendingIntent screen = PendingIntent.getActivity(context, 1004, alarmScreenIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, createChannel(context))
                .setSmallIcon(R.drawable.notifier_small_icon)
                .setContentTitle(context.getString(R.string.alarm_notification_title))
                .setContentText(context.getString(R.string.alarm_notification_ringing))
                .setContentIntent(screen)
                .setFullScreenIntent(screen, true)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .build();
    }

    private static String createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.alarm_notification_title), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            AlarmHelper.getNotificationManager(context).createNotificationChannel(channel);
        }
        return CHANNEL_ID;
    }

    private static void playSound(Context context, String sound) {
        if ("exciting".equals(sound)) {
            AlarmPlayer.getInstance(context).playRaw(R.raw.exciting, true);
        } else {
            AlarmPlayer.getInstance(context).playFile(context.getFilesDir().getParent() + File.separator + sound, true);
        }
    }

    private static void startSelf(Context context) {
        try {
            ContextCompat.startForegroundService(context, new Intent(context, AlarmForegroundService.class));
        } catch (Exception e) {
            // Android 12+ refuses a foreground start from the background; the alarm still rings.
            e.printStackTrace();
        }
    }

    // ---- Service ----

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification;
        if (isRunning) {
            notification = createRingingNotification(this);
        } else {
            long next = AlarmController.loadNextAlarmTime(this);
            if (next <= 0) {
                stopSelf();
                return START_NOT_STICKY;
            }
            notification = createNotification(this, next, ALARM_SETTING_ACTIVITY);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_STICKY;
    }

    /** Raises the volume by a tenth every 3 s until it is full. */
    static class VolumeRamp implements Runnable {
        private final Context context;

        VolumeRamp(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            AlarmPlayer player = AlarmPlayer.getInstance(context);
            if (!isRinging) {
                return;
            }
            player.setVolume(player.getVolume() + 0.1f);
            if (player.getVolume() < 1f) {
                handler.postDelayed(this, 3000);
            }
        }
    }

    /** A volume key on the ringing screen silences the alarm (the screen stays until stopped). */
    public static class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_VOLUME_CHANGED.equals(intent.getAction()) && isRinging) {
                handler.removeCallbacksAndMessages(null);
                AlarmPlayer.getInstance(context).pause();
                isRinging = false;
            }
        }
    }
}
