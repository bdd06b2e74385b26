package com.evdavan.aio.fragment.guide_v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdavan.aio.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import util.SPUtils;

/**
 * The questionnaire's pages move the guide on through its GuideController, and the interests page
 * stores the sound labels the user picked (SP "select_audio") for the record screens.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {

    /** Stands in for GuidedPlanV5Activity: one page in a container, counting the steps it asks for. */
    public static class Host extends FragmentActivity implements GuideController {
        int next;
        int skips;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onPageSelected() {
            next++;
        }

        @Override
        public void onSkipStep() {
            skips++;
        }

        <T extends Fragment> T show(T page) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            return page;
        }
    }

    @Test
    public void interestsPageStoresThePickedLabelsAndMovesOn() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        GuidedPlanV5Fragment4 page = host.show(new GuidedPlanV5Fragment4());
        View root = page.getRootView();
        View next = root.findViewById(R.id.next);
        assertFalse(next.isEnabled());

        root.findViewById(R.id.select1).performClick();
        root.findViewById(R.id.select8).performClick();
        root.findViewById(R.id.select7).performClick();
        assertTrue(next.isEnabled());
        next.performClick();

        // select1 stands for label 2, select8 for 11; select7 ("none of these") adds no label.
        Set<Integer> stored = new HashSet<>();
        JsonParser.parseString(SPUtils.getString("select_audio", "")).getAsJsonArray()
                .forEach(e -> stored.add(e.getAsInt()));
        assertEquals(Set.of(2, 11), stored);
        assertEquals(1, host.next);
        assertFalse(next.isEnabled());
    }

    @Test
    public void bedtimePageNeedsAChoiceBeforeNext() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        GuidedPlanV5Fragment3 page = host.show(new GuidedPlanV5Fragment3());
        View root = page.getRootView();
        View next = root.findViewById(R.id.next);
        assertFalse(next.isEnabled());

        root.findViewById(R.id.select3).performClick();
        assertEquals(2, page.getSelectedIndex());
        assertEquals(View.VISIBLE, root.findViewById(R.id.item3).getVisibility());
        next.performClick();
        assertEquals(1, host.next);
    }

}
