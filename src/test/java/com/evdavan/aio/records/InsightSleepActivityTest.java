package com.evdavan.aio.records;

import static com.evdavan.aio.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.InsightSleepActivity;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.model.SectionDatabase;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** Insights (VIP): day, week and month pages; free users see the subscribe mask, which opens the VIP page. */
@RunWith(RobolectricTestRunner.class)
public class InsightSleepActivityTest {

    private static final long HOUR = 60 * 60 * 1000L;

    @After
    public void dropTheNights() {
        // SectionDatabase is one instance for the whole run: the nights below stay out of other tests.
        for (long id = 2701L; id <= 2703L; id++) {
            SectionDatabase.getInstance(RuntimeEnvironment.getApplication()).deleteSection(id);
        }
    }

    @Test
    public void freeUsersAreAskedToSubscribeAndVipSeesTheInsights() {
        VipStatusStore.saveVip(0);
        InsightSleepActivity activity = Robolectric.buildActivity(InsightSleepActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        View mask = activity.findViewById(R.id.mask_container);
        assertEquals(View.VISIBLE, mask.getVisibility());
        activity.findViewById(R.id.tv_subscribe).performClick();
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivity());

        VipStatusStore.saveVip(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, mask.getVisibility());
    }

    /** 23:00 on a day of 2021, as a night's start (away from the nights other tests store near today). */
    private static long night(int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2021, month, day, 23, 0);
        return c.getTimeInMillis();
    }

    /** The page of the tab, once it has bound its figures; returns its total's comparison. */
    private static String comparisonOn(InsightSleepActivity activity, int tab, String period) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        View page = activity.getSupportFragmentManager().findFragmentByTag("f" + tab).requireView();
        TextView current = page.findViewById(R.id.current_week);
        waitFor(() -> current.getText().length() > 0);
        assertEquals(period, current.getText().toString());
        return ((TextView) page.findViewById(R.id.duration_tips)).getText().toString();
    }

    @Test
    public void vipSeesTheWeekAndMonthFiguresOfTheStoredNights() throws Exception {
        // Nights as the app stores them: 8 h on 18 March, 7 h the week before, 6 h the month before.
        Context app = RuntimeEnvironment.getApplication();
        long thisWeek = night(Calendar.MARCH, 18), weekBefore = night(Calendar.MARCH, 11), monthBefore = night(Calendar.FEBRUARY, 18);
        RecordsTabTest.writeSampledNight(app, 2701L, thisWeek, thisWeek + 8 * HOUR);
        RecordsTabTest.writeSampledNight(app, 2702L, weekBefore, weekBefore + 7 * HOUR);
        RecordsTabTest.writeSampledNight(app, 2703L, monthBefore, monthBefore + 6 * HOUR);
        VipStatusStore.saveVip(1);
        // As the night's report opens it: at the night's start.
        InsightSleepActivity activity = Robolectric.buildActivity(InsightSleepActivity.class,
                new Intent().putExtra("time", thisWeek)).setup().get();
        assertFalse(activity.findViewById(R.id.tv_subscribe).isShown());

        assertEquals("You slept 1h more a night than the week before", comparisonOn(activity, 1, "2021/03/14-03/20"));
        // March averages 7 h 30 min a night, February 6 h.
        assertEquals("You slept 1h30m more a night than the week before", comparisonOn(activity, 2, "2021.03"));
    }
}
