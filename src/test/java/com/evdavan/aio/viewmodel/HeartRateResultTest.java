package com.evdavan.aio.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.HeartRateEntity;
import com.evdavan.control.sleepdb.BiologyDb;
import com.evdavan.view.dialog.HeartRateResultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A heart-rate result: the dialog shows it, saving stores it, and the history lists it. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateResultTest {

    @Test
    public void theResultIsShownSavedAndListed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeartRateEntity quick = new HeartRateEntity(0, 117, System.currentTimeMillis(), "2026-12-14", 0, 2);
        HeartRateResultDialog dialog = new HeartRateResultDialog(activity, quick, () -> {
            BiologyDb.getInstance(activity).heartRateDao().insert(quick);
            return kotlin.Unit.INSTANCE;
        }, () -> kotlin.Unit.INSTANCE);
        dialog.show();
        assertEquals("117", ((TextView) dialog.findViewById(R.id.heart)).getText().toString());
        assertEquals(activity.getString(R.string.heart_quick), ((TextView) dialog.findViewById(R.id.state)).getText().toString());
        dialog.findViewById(R.id.save_result).performClick();
        assertFalse(dialog.isShowing());

        HeartRateViewModel model = new HeartRateViewModel();
        SingleLiveData<List<HeartRateEntity>> rates = model.loadHeartRates(activity);
        List<HeartRateEntity>[] got = new List[1];
        rates.observeForever(list -> got[0] = list);
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        HeartRateEntity stored = got[0].stream().filter(e -> e.getBmp() == 117).findFirst().get();
        assertEquals(2, stored.getHeartState());
    }
}
