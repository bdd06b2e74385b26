package com.evdavan.aio.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evdavan.aio.R;
import com.evdavan.aio.fragment.RecordFragment;
import com.evdavan.model.SectionDatabase;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * Records tab (pending with build/pending-src/RecordFragment): a night written into SectionDatabase
 * is marked on the day view's calendar and shown instead of the sample night.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTabTest {

    @Test
    public void aStoredNightIsMarkedAndShown() {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 7);
        end.set(Calendar.MINUTE, 0);
        long endTime = end.getTimeInMillis();
        long startTime = endTime - 8 * 60 * 60 * 1000L;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SectionDatabase.getInstance(activity).insertSectionFull(42L, startTime, endTime, 1, 0, 0,
                "[]", "[]", 3, 400, 8 * 60 * 60 * 1000L, 8 * 60 * 60 * 1000L, 80, 8.0f, 0, startTime);

        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RecordFragment()).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, activity.findViewById(R.id.empty_mask_container).getVisibility());
        CalendarView calendarView = activity.findViewById(R.id.calendarView);
        assertTrue(calendarView.getSelectedCalendar().hasScheme());
    }
}
