package com.evdavan.aio.fragment.old_guide_v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.evdavan.aio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older returning-user guide (v4): it opens on its first page, whose button moves to the next page. */
@RunWith(RobolectricTestRunner.class)
public class OldGuidedPlanV4Test {

    @Test
    public void opensOnTheWelcomePageAndNextMovesOn() {
        OldGuidedPlanV4Activity activity = Robolectric.buildActivity(OldGuidedPlanV4Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        assertEquals(8, pager.getAdapter().getItemCount());
        View page = activity.getFragments().get(0).getView();
        assertNotNull(page.findViewById(R.id.top_title));

        page.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getCurrentPageIndex());
        assertEquals(1, pager.getCurrentItem());
    }
}
