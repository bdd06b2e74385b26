package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import com.evdavan.aio.R;
import com.evdavan.aio.fragment.DiscoverFragment;
import com.evdavan.aio.fragment.MoreFragment;
import com.evdavan.aio.fragment.RecordFragment;
import com.evdavan.aio.fragment.SleepFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
            ((RadioButton) main.findViewById(buttons[tab])).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, main.viewPager.getCurrentItem());
            assertTrue(tabs[tab].isInstance(main.fragments.get(tab)));
            assertTrue(main.fragments.get(tab).isResumed());
        }
    }
}
