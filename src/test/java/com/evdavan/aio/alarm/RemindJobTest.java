package com.evdavan.aio.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.evdavan.aio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** Bedtime reminder: set in RemindSettingActivity, due daily, posts its notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemindJobTest {

    @Test
    public void savedReminderIsSetAndPostsItsNotificationWhenDue() {
        Context context = RuntimeEnvironment.getApplication();
        RemindSettingActivity activity = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        ((CompoundButton) activity.findViewById(R.id.remind_switch)).setChecked(true);
        TimePicker picker = activity.findViewById(R.id.remind_time_picker);
        picker.setHour(22);
        picker.setMinute(30);
        activity.findViewById(R.id.save).performClick();
        assertTrue(activity.isFinishing());

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(am).getNextScheduledAlarm();
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(scheduled.getTriggerAtMs());
        assertEquals(22, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, due.get(Calendar.MINUTE));
        assertTrue(scheduled.getTriggerAtMs() > System.currentTimeMillis());

        // AlarmManager delivers it
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        new RemindReceiver().onReceive(context, fired);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(util.NotificationUtil.NOTIFICATION_REMIND_ID);
        assertNotNull(notification);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.evdavan.control.NotifierRouterActivity", tap.getComponent().getClassName());
        assertEquals(util.NotificationUtil.NOTIFICATION_REMIND_ID,
                tap.getIntExtra(com.google.gson.internal.sql.OiQu.BXRLVLMMQ.FrRIhpgGaRAx, -1));
        // and the next day's reminder is set
        assertNotNull(shadowOf(am).peekNextScheduledAlarm());
    }
}
