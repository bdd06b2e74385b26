package com.evdavan.aio.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.sleep.FactorDialogActivity;
import com.evdavan.model.FactorDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older result screen and the older factor page it and the older record details read. */
@RunWith(RobolectricTestRunner.class)
public class OlderResultScreenTest {

    private static RecyclerView laidOut(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    @Test
    public void factorPageListsTheFactorsAndSavesATappedOne() {
        FactorDialogActivity activity = Robolectric.buildActivity(FactorDialogActivity.class).setup().get();
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView recycler = laidOut(sheet.findViewById(R.id.recycler_view));
        int stored = FactorDatabase.getInstance(activity).queryAllFactors().size();
        assertEquals(stored + 1, recycler.getAdapter().getItemCount()); // the add tile leads

        boolean wasChecked = FactorDatabase.getInstance(activity).queryAllFactors().get(0).isChecked;
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_ll).performClick();
        FactorDatabase.getInstance(activity).refresh();
        assertEquals(!wasChecked, FactorDatabase.getInstance(activity).queryAllFactors().get(0).isChecked);

        sheet.findViewById(R.id.button_layout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addTileSendsAFreeUserToThePaywall() {
        FactorDialogActivity activity = Robolectric.buildActivity(FactorDialogActivity.class).setup().get();
        RecyclerView recycler = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view));
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ll).performClick();
        android.content.Intent paywall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(paywall);
        assertEquals("factors", paywall.getStringExtra("extra_sound_name"));
    }

    @Test
    public void onlyAFactorOfTheUsersOwnIsDeletedByLongPress() {
        long custom = FactorDatabase.getInstance(RuntimeEnvironment.getApplication()).insertFactor("Late coffee");
        FactorDialogActivity activity = Robolectric.buildActivity(FactorDialogActivity.class).setup().get();
        RecyclerView recycler = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view));
        int count = recycler.getAdapter().getItemCount();
        View builtIn = recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_ll);
        assertFalse(builtIn.performLongClick());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        View own = recycler.findViewHolderForAdapterPosition(count - 1).itemView.findViewById(R.id.item_ll);
        assertTrue(own.performLongClick());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertEquals(count - 1, recycler.getAdapter().getItemCount());
        for (com.evdavan.aio.bean.FactorModel model : FactorDatabase.getInstance(activity).queryAllFactors()) {
            assertTrue(model.id != custom);
        }
    }
}
