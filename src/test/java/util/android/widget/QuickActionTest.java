package util.android.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.evdavan.aio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The popup menu the older sound screens show for their play lengths. */
@RunWith(RobolectricTestRunner.class)
public class QuickActionTest {

    @Test
    public void aTappedItemReportsItsPositionAndIdAndClosesThePopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuickAction menu = new QuickAction(activity, QuickAction.VERTICAL, true);
        int[] picked = {-1, -1};
        menu.setOnActionItemClickListener((source, pos, actionId) -> {
            picked[0] = pos;
            picked[1] = actionId;
        });
        menu.addActionItem(new ActionItem(7, "10 min", null, false), false);
        menu.addActionItem(new ActionItem(9, "20 min", null, true), false);
        menu.show(activity.getWindow().getDecorView());
        assertTrue(menu.isShowing());

        ViewGroup tracks = menu.popupWindow.getContentView().findViewById(R.id.tracks);
        tracks.getChildAt(1).findViewById(R.id.item_ll).performClick();
        assertArrayEquals(new int[]{1, 9}, picked);
        assertFalse(menu.isShowing());
    }
}
