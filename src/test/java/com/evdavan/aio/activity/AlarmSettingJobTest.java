package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.AlarmEntity;
import com.evdavan.control.alarm.AlarmController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/** The alarm editor opened from the alarm list for a new alarm: save keeps it; the smart phase is VIP-gated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmSettingJobTest {

    @Test
    public void newAlarmIsSavedOnWeekdaysAtTheNextPickedTime() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmController.init(context);
        Intent intent = new Intent(context, AlarmSettingActivity.class).putExtra("type", true).putExtra("pos", -1);
        AlarmSettingActivity activity = Robolectric.buildActivity(AlarmSettingActivity.class, intent).setup().get();

        // the smart phase is a pro option: without VIP it opens a paywall, not the phase picker
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pro).getVisibility());
        activity.findViewById(R.id.phase_container).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertNotEquals(AlarmPhaseActivity.class.getName(), next.getComponent().getClassName());

        activity.findViewById(R.id.save).performClick();
        assertTrue(activity.isFinishing());

        AlarmController.init(context); // read back as after a restart
        List<AlarmEntity> alarms = AlarmController.getAlarms(context);
        assertEquals(1, alarms.size());
        AlarmEntity alarm = alarms.get(0);
        assertTrue(alarm.isEnabled());
        assertEquals(31, alarm.getWeekMask());
        assertTrue(alarm.getAlarmTime() > System.currentTimeMillis());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getAlarmTime());
        assertEquals(0, at.get(Calendar.MINUTE) % 5);
        int day = at.get(Calendar.DAY_OF_WEEK);
        assertTrue(day != Calendar.SATURDAY && day != Calendar.SUNDAY);
    }

    @Test
    public void anEditedAlarmKeepsItsRepeatDaysAndIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmController.init(context);
        AlarmEntity stored = new AlarmEntity();
        stored.setAlarmTime(System.currentTimeMillis() - 24 * 3600000L);
        stored.setWeekMask(0x60);
        stored.setEnabled(true);
        AlarmController.getAlarms(context).add(stored);
        AlarmController.saveAlarms();
        Intent intent = new Intent(context, AlarmSettingActivity.class).putExtra("type", false).putExtra("pos", 0);
        AlarmSettingActivity activity = Robolectric.buildActivity(AlarmSettingActivity.class, intent).setup().get();

        activity.findViewById(R.id.save).performClick();
        assertTrue(activity.isFinishing());

        AlarmController.init(context); // read back as after a restart
        AlarmEntity alarm = AlarmController.getAlarms(context).get(0);
        assertEquals(0x60, alarm.getWeekMask());
        assertTrue(alarm.getAlarmTime() > System.currentTimeMillis());
    }
}
