package com.evdavan.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdavan.aio.bean.FactorModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FactorDatabaseTest {

    @Test
    public void pickedFactorsGoToTheNightAndAreClearedWhenItStarts() {
        FactorDatabase db = FactorDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.onSleepStarted();
        List<FactorModel> all = db.queryAllFactors();
        assertEquals("Caffeine", all.get(1).text);
        FactorModel cafe = all.get(1);
        cafe.isChecked = true;
        db.updateFactor(cafe);
        long id = db.insertFactor("Late tea");
        assertTrue(id >= 100);

        List<Object> selected = db.getSelectedFactors();
        assertEquals(Collections.singletonList(1), selected.get(0));
        assertEquals(Arrays.asList("Late tea"), selected.get(1));
        assertEquals("[1]", selected.get(0).toString());

        db.onSleepStarted();
        assertEquals(all.size() + 1, db.queryAllFactors().size());
        assertEquals(Collections.emptyList(), db.getSelectedFactors().get(0));
    }
}
