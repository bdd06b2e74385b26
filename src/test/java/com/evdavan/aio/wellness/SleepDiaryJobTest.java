package com.evdavan.aio.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.SleepDiaryActivity;
import com.evdavan.aio.activity.SleepDiaryAdapter;
import com.evdavan.aio.bean.SleepDiaryEntity;
import com.evdavan.model.SectionDatabase;
import com.evdavan.view.dialog.SleepLogDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** The sleep diary lists the month day by day with each night's main sleep, and offers an export. */
@RunWith(RobolectricTestRunner.class)
public class SleepDiaryJobTest {

    @Test
    public void aStoredNightShowsOnItsDayAndSaveOffersTheExport() throws Exception {
        // A night from 23:00 on the 2nd of this month to 07:00 on the 3rd.
        Calendar night = Calendar.getInstance();
        night.set(Calendar.DATE, 2);
        night.set(Calendar.HOUR_OF_DAY, 23);
        night.set(Calendar.MINUTE, 0);
        long start = night.getTimeInMillis();
        long end = start + 8 * 3_600_000L;
        SectionDatabase.getInstance(RuntimeEnvironment.getApplication())
                .insertSectionFull(start, start, end, SectionDatabase.MARK_RUNNING, 0, -1, "", "", 0, 100, 0, 0, 0, -1, 0, 0);

        SleepDiaryActivity diary = Robolectric.buildActivity(SleepDiaryActivity.class).setup().get();
        SleepDiaryAdapter adapter = (SleepDiaryAdapter) ((RecyclerView) diary.findViewById(R.id.recycler)).getAdapter();
        for (int i = 0; i < 100 && adapter.getData().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<SleepDiaryEntity> days = adapter.getData();
        assertEquals(night.getActualMaximum(Calendar.DATE), days.size());
        assertEquals(8f, days.get(1).getDuration(), 0.01f);
        assertEquals(start, days.get(1).getSleepIn());
        assertEquals(0f, days.get(0).getDuration(), 0f);

        diary.findViewById(R.id.save).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SleepLogDialog);
    }
}
