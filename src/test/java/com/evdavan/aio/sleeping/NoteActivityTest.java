package com.evdavan.aio.sleeping;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.model.NoteRepository;
import com.evdavan.view.dialog.NoteBottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    @Test
    public void notesOfANightAreCountedStoredAndShownAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class)
                .putExtra(NoteActivity.EXTRA_SECTION_ID, 77L);
        ActivityController<NoteActivity> controller = Robolectric.buildActivity(NoteActivity.class, intent).setup();
        NoteActivity activity = controller.get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder dream = recycler.findViewHolderForAdapterPosition(3);
        dream.itemView.findViewById(R.id.plus_image).performClick();
        dream = recycler.findViewHolderForAdapterPosition(3);
        dream.itemView.findViewById(R.id.plus_image).performClick();
        ((EditText) activity.findViewById(R.id.text_note_edit)).setText("flying again");
        controller.pause().stop().destroy();

        NoteRepository notes = NoteRepository.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(2, notes.getActionCount(77L, NoteActivity.ACTION_DREAM));
        assertEquals("flying again", notes.getTextNote(77L));

        NoteActivity again = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        assertEquals("flying again", ((EditText) again.findViewById(R.id.text_note_edit)).getText().toString());
        assertEquals("12/200", ((TextView) again.findViewById(R.id.text_note_count)).getText().toString());
    }

    @Test
    public void aNoteErasedInTheNoteSheetStaysErased() {
        NoteRepository notes = NoteRepository.getInstance(RuntimeEnvironment.getApplication());
        notes.saveTextNote(78L, "cold room");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoteBottomSheetDialog sheet = new NoteBottomSheetDialog(78L);
        sheet.show(activity.getSupportFragmentManager(), "note");
        ShadowLooper.idleMainLooper();
        EditText field = sheet.requireDialog().findViewById(R.id.text_note_edit);
        assertEquals("cold room", field.getText().toString());
        field.setText("");
        sheet.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("", notes.getTextNote(78L));
    }

    @Test
    public void theNoteSheetComesBackForItsNightWhenThePageIsRecreated() {
        NoteRepository.getInstance(RuntimeEnvironment.getApplication()).saveTextNote(79L, "thunder");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new NoteBottomSheetDialog(79L).show(controller.get().getSupportFragmentManager(), "note");
        ShadowLooper.idleMainLooper();
        controller.recreate(); // a turn of the screen
        ShadowLooper.idleMainLooper();
        NoteBottomSheetDialog sheet = (NoteBottomSheetDialog) controller.get().getSupportFragmentManager().findFragmentByTag("note");
        assertEquals("thunder", ((EditText) sheet.requireDialog().findViewById(R.id.text_note_edit)).getText().toString());
    }
}
