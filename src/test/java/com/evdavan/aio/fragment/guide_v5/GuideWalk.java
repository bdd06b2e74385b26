package com.evdavan.aio.fragment.guide_v5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.evdavan.aio.Finger;
import com.evdavan.aio.R;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;

/**
 * Walks a questionnaire (a guide's ViewPager2 of pages) by finger, as a user would: on each page it
 * waits for the entrance, taps every option it shows (and the e-mail link where shown), then Next as
 * soon as Next is enabled; pages that move on by themselves are left to do so. Every tap fails where
 * the view has no height inside the window.
 */
public final class GuideWalk {
    private static final int[] OPTIONS = {R.id.select1, R.id.select2, R.id.select3, R.id.select4,
            R.id.select5, R.id.select6, R.id.select7, R.id.select8, R.id.email};
    private static final int[] NEXT = {R.id.next, R.id.continue_container};

    private GuideWalk() {
    }

    /** Walks until the guide finishes; onPage sees each page (index, view) when it is first shown. Returns the pages shown. */
    public static Set<Integer> walk(FragmentActivity guide, BiConsumer<Integer, View> onPage) {
        ViewPager2 pager = guide.findViewById(R.id.viewPager);
        Set<Integer> seen = new TreeSet<>();
        int page = -1;
        int ticks = 0;
        int lastTap = 0;
        Set<Integer> tapped = new TreeSet<>();
        while (!guide.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (guide.isFinishing()) {
                break;
            }
            View root = guide.getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem()).requireView();
            if (pager.getCurrentItem() != page) {
                page = pager.getCurrentItem();
                ticks = 0;
                lastTap = 0;
                tapped.clear();
                seen.add(page);
                onPage.accept(page, root);
                continue;
            }
            ticks++;
            assertTrue("page " + (page + 1) + " waits for nothing a finger can do", ticks < 40);
            if (ticks < 2) {
                continue; // the entrance slides the options in
            }
            for (int id : OPTIONS) {
                View option = root.findViewById(id);
                if (option != null && option.isShown() && option.getAlpha() == 1f && tapped.add(id)) {
                    Finger.tap(option);
                    lastTap = ticks;
                }
            }
            if (ticks - lastTap < 2) {
                continue; // a page that moves on after an option does so within a second
            }
            for (int id : NEXT) {
                View next = root.findViewById(id);
                if (next != null && next.isShown() && next.isEnabled()) {
                    Finger.tap(next);
                    break;
                }
            }
        }
        return seen;
    }

    /** A shown text that is its view's id in words ("title_welcome" reading "Title welcome") shows a name. */
    public static void assertNoViewNames(String page, View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            String id = view.getResources().getResourceEntryName(view.getId());
            String text = ((TextView) view).getText().toString();
            assertFalse(page + " shows " + text, text.equalsIgnoreCase(id.replace('_', ' ')) && !text.equals("Next"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertNoViewNames(page, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
