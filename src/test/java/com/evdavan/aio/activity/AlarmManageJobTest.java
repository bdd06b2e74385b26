package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.AlarmEntity;
import com.evdavan.control.alarm.AlarmController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The alarm list: kept across restarts, switched on (and so set in AlarmManager), deleted, added. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmManageJobTest {

    private static AlarmEntity alarm(int weekMask, boolean enabled) {
        AlarmEntity alarm = new AlarmEntity();
        alarm.setAlarmTime(System.currentTimeMillis() + 3600000L);
        alarm.setWeekMask(weekMask);
        alarm.setEnabled(enabled);
        return alarm;
    }

    @Test
    public void listIsKeptSwitchesOnDeletesAndAdds() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmController.init(context);
        AlarmController.getAlarms(context).add(alarm(0x1f, false));
        AlarmController.getAlarms(context).add(alarm(0x7f, false));
        AlarmController.saveAlarms();
        AlarmController.init(context); // as after a restart: read back from storage

        AlarmManageActivity activity = Robolectric.buildActivity(AlarmManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        assertEquals(activity.getString(R.string.alarm_setting_repeat_weekdays),
                ((TextView) list.getChildAt(0).findViewById(R.id.repeat)).getText().toString());

        // switch the first one on: it is saved and set in AlarmManager
        list.getChildAt(0).findViewById(R.id.activate_radio).performClick();
        assertTrue(list.getChildAt(0).findViewById(R.id.activate_radio).isSelected());
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).peekNextScheduledAlarm());

        // a long press offers delete
        list.getChildAt(1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete).performClick();
        assertEquals(1, list.getAdapter().getItemCount());

        // add opens the editor for a new alarm
        activity.findViewById(R.id.add).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        while (editor != null && !editor.getComponent().getClassName().endsWith("AlarmSettingActivity")) {
            editor = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(editor);
        assertTrue(editor.getBooleanExtra("type", false));

        // what is left is kept: read back as after a restart
        AlarmController.init(context);
        List<AlarmEntity> saved = AlarmController.getAlarms(context);
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).isEnabled());
    }
}
