package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.evdavan.aio.R;
import com.evdavan.aio.fragment.DiscoverFragment;
import com.evdavan.aio.fragment.MoreFragment;
import com.evdavan.aio.fragment.RecordFragment;
import com.evdavan.aio.fragment.SleepFragment;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.control.SleepSamplingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen: its four tabs open and the tab bar switches between them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theFourTabsOpenAndSwitch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Class<?>[] tabs = {SleepFragment.class, RecordFragment.class, DiscoverFragment.class, MoreFragment.class};
        int[] buttons = {R.id.sleep, R.id.record, R.id.discover, R.id.more};
        for (int tab = 3; tab >= 0; tab--) {
            // In the tab bar: the report sections of the Records tab also have a "more" view.
            ((RadioButton) main.findViewById(R.id.main_rg).findViewById(buttons[tab])).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, main.viewPager.getCurrentItem());
            assertTrue(tabs[tab].isInstance(main.fragments.get(tab)));
            assertTrue(main.fragments.get(tab).isResumed());
        }
    }

    @Test
    public void aNewIntentFromTheSleepScreenOpensIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        try {
            controller.newIntent(new Intent(controller.get(), MainActivity.class).putExtra("extra_activity_from", "SleepingActivity"));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SleepingActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            SleepSamplingService.isServiceRunning = false;
        }
    }
}
