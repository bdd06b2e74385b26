package com.evdavan.control.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.evdavan.aio.bean.AlarmEntity;
import com.evdavan.control.AccelerometerHelper;
import com.evdavan.control.boot.BootEventReceiver;
import com.evdavan.control.play.AlarmPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Calendar;

/** Alarm jobs: set -> scheduled, fires -> rings and shows the ring screen, stop, volume key, boot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmJobsTest {
    private Context context;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AlarmForegroundService.stop(context);
        AlarmController.init(context);
    }

    /** An enabled alarm every day at the whole minute one hour from now. */
    private long addAlarmInAnHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        AlarmEntity alarm = new AlarmEntity();
        alarm.setAlarmTime(calendar.getTimeInMillis());
        alarm.setWeekMask(0x7f);
        alarm.setEnabled(true);
        AlarmController.getAlarms(context).add(alarm);
        return calendar.getTimeInMillis();
    }

    @Test
    public void switchedOnAlarmIsSetInAlarmManagerAndNotified() {
        long time = addAlarmInAnHour();
        AlarmForegroundService.start(context);

        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(time, scheduled.getTriggerAtMs());
        assertEquals("com.evdavan.aio.alarm.action_alarm", shadowOf(scheduled.operation).getSavedIntent().getAction());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1003));
        // the list is kept: a fresh load reads it back
        AlarmController.init(context);
        assertEquals(1, AlarmController.getAlarms(context).size());
    }

    @Test
    public void switchedOffAlarmIsTakenOutOfAlarmManager() {
        addAlarmInAnHour();
        AlarmForegroundService.start(context);
        AlarmController.getAlarms(context).get(0).setEnabled(false);
        AlarmForegroundService.refresh(context);

        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(1003));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(AlarmController.KEY_ALARM_ACTIVATED, true));
    }

    /** An enabled every-day alarm at this minute, armed as if AlarmManager delivers it now. */
    private long armAlarmDueNow() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTimeInMillis();
        AlarmEntity alarm = new AlarmEntity();
        alarm.setAlarmTime(time);
        alarm.setWeekMask(0x7f);
        alarm.setEnabled(true);
        AlarmController.getAlarms(context).add(alarm);
        AlarmForegroundService.refresh(context);
        alarm.setNextTriggerTime(time);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(AlarmController.KEY_NEXT_ALARM_TIME, time).commit();
        return time;
    }

    @Test
    public void firingAlarmRingsShowsRingScreenAndSetsNextRepeat() {
        long time = armAlarmDueNow();

        new AlarmReceiver().onReceive(context, new Intent("com.evdavan.aio.alarm.action_alarm"));

        Intent screen = shadowOf((Application) context).getNextStartedActivity();
        assertEquals("com.evdavan.aio.sleeping.SleepingActivity", screen.getComponent().getClassName());
        assertEquals(1, screen.getIntExtra("extra_int_event", 0));
        assertTrue(AlarmForegroundService.isRunning);
        assertTrue(AlarmPlayer.getInstance(context).isPlaying());
        // the ringing keeps a foreground service, whose notification opens the ring screen
        Intent service = shadowOf((Application) context).getNextStartedService();
        assertEquals(AlarmForegroundService.class.getName(), service.getComponent().getClassName());
        AlarmForegroundService running = Robolectric.buildService(AlarmForegroundService.class, service).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(running).getLastForegroundNotification().fullScreenIntent);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(time);
        next.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(next.getTimeInMillis(), shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());

        // after five minutes the sound stops by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(AlarmPlayer.getInstance(context).isPlaying());
    }

    @Test
    public void alarmDeliveredMoreThanAMinuteLateDoesNotRing() {
        armAlarmDueNow();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(AlarmController.KEY_NEXT_ALARM_TIME, System.currentTimeMillis() - 90000).commit();

        new AlarmReceiver().onReceive(context, new Intent("com.evdavan.aio.alarm.action_alarm"));

        assertNull(shadowOf((Application) context).getNextStartedActivity());
        assertFalse(AlarmPlayer.getInstance(context).isPlaying());
    }

    @Test
    public void stopEndsRingingAndVolumeKeySilences() {
        addAlarmInAnHour();
        AlarmForegroundService.refresh(context);
        AlarmForegroundService.startAlarm(context);
        assertTrue(AlarmPlayer.getInstance(context).isPlaying());

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AlarmForegroundService.ACTION_VOLUME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AlarmPlayer.getInstance(context).isPlaying());
        assertFalse(AlarmForegroundService.isRinging);
        assertTrue(AlarmForegroundService.isRunning);

        AlarmForegroundService.stop(context);
        assertFalse(AlarmForegroundService.isRunning);
    }

    @Test
    public void oneTimeAlarmIsSwitchedOffWhenItRings() {
        addAlarmInAnHour();
        AlarmEntity alarm = AlarmController.getAlarms(context).get(0);
        alarm.setWeekMask(0);
        AlarmForegroundService.refresh(context);
        AlarmForegroundService.startAlarm(context);
        assertFalse(alarm.isEnabled());
        assertTrue(AlarmController.currentAlarm == alarm);
    }

    @Test
    public void whileSleepIsTrackedTheSmartWindowRingsEarlyOnMovement() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 10);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        AlarmEntity alarm = new AlarmEntity();
        alarm.setAlarmTime(calendar.getTimeInMillis());
        alarm.setWeekMask(0x7f);
        alarm.setPhase(2); // 15 minutes
        alarm.setEnabled(true);
        AlarmController.getAlarms(context).add(alarm);
        AlarmForegroundService tracker = new AlarmForegroundService(); // as SleepSamplingService holds it
        tracker.init(context);

        AccelerometerHelper.getInstance(context).totalDelta = 0f;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf((Application) context).getNextStartedActivity());

        AccelerometerHelper.getInstance(context).totalDelta = 2f;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        tracker.release();
        assertEquals("com.evdavan.aio.sleeping.SleepingActivity",
                shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(calendar.getTimeInMillis(), shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void bootSetsSavedAlarmsAgain() {
        long time = addAlarmInAnHour();
        AlarmController.saveAlarms();
        ShadowAlarmManager.reset();

        new BootEventReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(time, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(AlarmController.KEY_ALARM_ACTIVATED, false));
    }
}
