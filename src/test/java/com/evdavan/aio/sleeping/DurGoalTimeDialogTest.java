package com.evdavan.aio.sleeping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;

import com.evdavan.aio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DurGoalTimeDialogTest {

    @Test
    public void theSleepGoalIsShownAndSavedAsHoursAndMinutes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(8 * 3600000L, DurGoalTimeDialog.readTime(activity));
        DurGoalTimeDialog.writeTime(activity, DurGoalTimeDialog.KEY_DURATION_GOAL, 6, 30);

        DurGoalTimeDialog dialog = new DurGoalTimeDialog(activity);
        final int[] key = {0};
        dialog.mOnKeyListener = (d, keyCode, event) -> {
            key[0] = keyCode;
            return true;
        };
        dialog.show();
        dialog.mDialog.findViewById(R.id.positive_container).performClick();

        assertEquals(DialogInterface.BUTTON_POSITIVE, key[0]);
        assertEquals(6 * 3600000L + 30 * 60000L, DurGoalTimeDialog.readTime(activity));
        assertArrayEquals(new int[]{6, 30, 0}, DurGoalTimeDialog.readHourMinuteAm(activity));
    }
}
