package com.evdavan.aio.fragment.old_guide_v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.evdavan.aio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The returning user's questionnaire (v5): page by page to its last page, which opens the paywall. */
@RunWith(RobolectricTestRunner.class)
public class OldGuidedPlanV5Test {

    @Test
    public void runsThroughItsTwelvePagesToThePaywall() {
        OldGuidedPlanV5Activity activity = Robolectric.buildActivity(OldGuidedPlanV5Activity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        // some pages move on by themselves once their animation ends; the others by their next step
        Set<Integer> seen = new HashSet<>();
        while (!activity.isFinishing() && seen.size() < 20) {
            shadowOf(Looper.getMainLooper()).idle();
            int page = pager.getCurrentItem();
            View root = activity.getFragments().get(page).getView();
            assertNotNull("page " + (page + 1), root);
            if (seen.add(page) && page == 8) {
                // the reviews banner: each review shows its avatar and picture
                View banner = root.findViewById(R.id.banner);
                assertTrue(banner.findViewById(R.id.head) instanceof ImageView);
                assertTrue(banner.findViewById(R.id.image) instanceof ImageView);
            }
            activity.onPageSelected();
        }
        assertTrue(seen.contains(8) && seen.contains(11));
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertNotNull(paywall);
        assertTrue(paywall.getComponent().getClassName().startsWith("com.evdavan.aio.vip."));
        assertTrue(activity.isFinishing());
    }
}
