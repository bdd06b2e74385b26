package com.evdavan.aio.fragment.old_guide_v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.evdavan.aio.Finger;
import com.evdavan.aio.R;
import com.evdavan.aio.fragment.guide_v5.GuideWalk;
import com.evdavan.aio.fragment.old_guide_v6.OldGuidedPlanV6Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/** The returning user's questionnaires (v5, and v6 that reguide_code 6 opens): by finger, page by page to the paywall. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldGuidedPlanV5Test {

    private static void runThroughTheirPagesToThePaywall() {
        for (Class<? extends FragmentActivity> reguide : List.of(OldGuidedPlanV5Activity.class, OldGuidedPlanV6Activity.class)) {
            FragmentActivity activity = Robolectric.buildActivity(reguide).setup().get();
            ViewPager2 pager = activity.findViewById(R.id.viewPager);
            // some pages move on by themselves once their animation ends; the others by a tap
            int pages = GuideWalk.walk(activity, (page, root) -> {
                if (reguide == OldGuidedPlanV5Activity.class && page == 8) {
                    // the reviews banner: each review shows its avatar and picture
                    View banner = root.findViewById(R.id.banner);
                    assertTrue(banner.findViewById(R.id.head) instanceof ImageView);
                    assertTrue(banner.findViewById(R.id.image) instanceof ImageView);
                }
            }).size();
            assertEquals(pager.getAdapter().getItemCount(), pages);
            Intent paywall = shadowOf(activity).getNextStartedActivity();
            assertNotNull(paywall);
            assertTrue(paywall.getComponent().getClassName().startsWith("com.evdavan.aio.vip."));
        }
    }

    /** On a page that moves on by itself after an option, Next tapped at once moves on one page only. */
    private static void pickThenNext(FragmentActivity activity, int page) {
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < 20 && pager.getCurrentItem() < page; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(page, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getSupportFragmentManager().findFragmentByTag("f" + page).requireView();
        Finger.tap(root.findViewById(R.id.select1));
        Finger.tap(root.findViewById(R.id.next));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(page + 1, pager.getCurrentItem());
    }

    @Test
    public void nextTappedRightAfterAnOptionMovesOnOnePage() {
        FragmentActivity v5 = Robolectric.buildActivity(OldGuidedPlanV5Activity.class).setup().get();
        pickThenNext(v5, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Finger.tap(v5.getSupportFragmentManager().findFragmentByTag("f2").requireView().findViewById(R.id.next));
        pickThenNext(v5, 3);
        pickThenNext(Robolectric.buildActivity(OldGuidedPlanV6Activity.class).setup().get(), 1);
    }

    @Test
    public void runsThroughItsPagesToThePaywall() {
        runThroughTheirPagesToThePaywall();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void runsThroughItsPagesToThePaywallInATallWindow() {
        runThroughTheirPagesToThePaywall();
    }
}
