package com.evdavan.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.adapter.FactorAdapter;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.model.FactorDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
