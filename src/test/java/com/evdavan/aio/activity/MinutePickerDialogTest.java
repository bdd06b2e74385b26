package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.evdavan.aio.R;
import com.evdavan.view.dialog.MinutePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The breathing duration picker: it opens at a list index and answers in minutes (index + 1). */
@RunWith(RobolectricTestRunner.class)
public class MinutePickerDialogTest {

    @Test
    public void confirmsThePreselectedDurationInMinutes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        MinutePickerDialog dialog = new MinutePickerDialog(activity, 4).setOnSelectedListener(minutes -> {
            picked.add(minutes);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        dialog.findViewById(R.id.positive_container).performClick();
        assertEquals(List.of(5), picked);
        assertFalse(dialog.isShowing());
    }
}
