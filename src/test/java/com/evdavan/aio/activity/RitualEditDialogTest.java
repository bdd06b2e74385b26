package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.evdavan.aio.R;
import com.evdavan.view.dialog.RitualEditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A bedtime ritual step's name: save stays off for a blank name and hands over the trimmed text. */
@RunWith(RobolectricTestRunner.class)
public class RitualEditDialogTest {

    @Test
    public void savesOnlyANonBlankTrimmedName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> saved = new ArrayList<>();
        RitualEditDialog dialog = new RitualEditDialog(activity, name -> {
            saved.add(name);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        EditText edit = dialog.findViewById(R.id.ritual_edit);
        edit.setText("   ");
        assertFalse(dialog.findViewById(R.id.dialog_ok).isEnabled());
        edit.setText("  Read a book ");
        assertTrue(dialog.findViewById(R.id.dialog_ok).isEnabled());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(List.of("Read a book"), saved);
        assertFalse(dialog.isShowing());
    }
}
