package com.evdavan.aio.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.InsightSleepActivity;
import com.evdavan.aio.vip.VipStatusStore;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Insights (VIP): day, week and month pages; free users see the subscribe mask, which opens the VIP page. */
@RunWith(RobolectricTestRunner.class)
public class InsightSleepActivityTest {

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
}
