package com.evdavan.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.adapter.FactorAdapter;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.record.VipResultActivity;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.model.FactorDatabase;
import com.evdavan.model.SectionDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import util.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class FactorDialog2Test {

    @Test
    public void aNightsFactorsAreShownCheckedAndEditedOnesComeBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        long teaId = FactorDatabase.getInstance(activity).insertFactor("Warm milk");
        SectionModel section = new SectionModel();
        section.factors = "[1]";
        section.customFactors = "[\"Warm milk\"]";
        FactorDatabase.getInstance(activity).onSleepStarted();
        final String[] result = new String[2];
        FactorDialog2 dialog = new FactorDialog2(activity, section, (factors, custom) -> {
            result[0] = factors;
            result[1] = custom;
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();

        RecyclerView recycler = dialog.findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        assertTrue(recycler.findViewHolderForAdapterPosition(1).itemView.isSelected());
        recycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        int tea = 0;
        while (((FactorAdapter) recycler.getAdapter()).getItem(tea).id != teaId) {
            tea++;
        }
        assertTrue(recycler.findViewHolderForAdapterPosition(tea).itemView.isSelected());
        recycler.findViewHolderForAdapterPosition(tea).itemView.performClick();
        dialog.findViewById(R.id.ok).performClick();

        assertEquals("[1,3]", result[0]);
        assertEquals("[]", result[1]);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aFactorTickedAtSleepStartIsStoredForTheNightAndShownOnItsReport() {
        SPUtils.putBoolean("key_sleeping_alarm_show_tip", true);
        SPUtils.putBoolean("key_sleeping_show_tip", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.start_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick(); // the microphone prompt
        Dialog factors = ShadowDialog.getLatestDialog();
        RecyclerView recycler = factors.findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick(); // Alcohol (0 is the add tile)
        factors.findViewById(R.id.ok).performClick();

        Intent sleeping = shadowOf(main).getNextStartedActivity();
        assertEquals(SleepingActivity.class.getName(), sleeping.getComponent().getClassName());
        long night = SleepingActivity.readSectionStartId(main, -1);
        SectionDatabase db = SectionDatabase.getInstance(main);
        db.updateSectionEnd(night, System.currentTimeMillis(), -1, db.getLastSampleId(), System.currentTimeMillis());
        Intent kept = new Intent(main, VipResultActivity.class).putExtra(VipResultActivity.EXTRA_SECTION_END_ID, night);
        try {
            VipResultActivity report = Robolectric.buildActivity(VipResultActivity.class, kept).setup().get();
            ViewGroup shown = report.findViewById(R.id.factor_flex);
            assertEquals(1, shown.getChildCount());
            assertEquals("Alcohol", ((TextView) shown.getChildAt(0).findViewById(R.id.text)).getText().toString());
        } finally { // one database serves the run: the other tests read the latest night
            db.deleteSection(night);
        }
    }
}
