package com.evdavan.model;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NoteRepositoryTest {

    @Test
    public void notesOfANightAreStoredAndReadAgain() {
        NoteRepository notes = NoteRepository.getInstance(RuntimeEnvironment.getApplication());
        notes.saveActionNote(42L, 4, 2);
        notes.setActionCount(42L, 1, 3);
        notes.saveActionNote(42L, 4, 1);
        notes.saveTextNote(42L, "slept well");

        Map<Long, Long> counts = notes.getActionNotes(42L);
        assertEquals(1L, NoteRepository.getActionCount(counts, 4));
        assertEquals(3, notes.countNotes(42L, 1));
        assertEquals(0, notes.getActionCount(42L, 5));
        assertEquals("slept well", notes.getTextNote(42L));
        assertEquals("", notes.getTextNote(7L));

        notes.saveTextNote(42L, "woke at 3");
        assertEquals("woke at 3", notes.getNoteText(42L));
    }
}
