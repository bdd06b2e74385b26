package com.evdavan.aio.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.record.model.EditableNoteModelView;
import com.evdavan.view.dialog.EditNoteDialog;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * The editable part of SleepRecordEditActivity: the night's score (0 to 10, a bar in tenths) and its
 * notes (EditableNoteModelView; a tap opens EditNoteDialog, which stores them). score and
 * noteEntries are what the page sends; dirty turns true once either is changed.
 */
public class RecordEditPanel {

    public boolean dirty;
    public float score;
    public List<EditableNoteModelView.NoteEntry> noteEntries;

    private final FragmentActivity activity;
    private final SectionModel section;
    private final View view;
    private final TextView scoreText;
    private final SeekBar scoreSeek;
    private final EditableNoteModelView noteView;

    public RecordEditPanel(FragmentActivity activity, SectionModel section) {
        this.activity = activity;
        this.section = section;
        score = section.newScore;
        view = activity.getLayoutInflater().inflate(R.layout.record_edit_panel, null);
        scoreText = view.findViewById(R.id.score_text);
        scoreSeek = view.findViewById(R.id.score_seek);
        noteView = new EditableNoteModelView(activity);
        ((ViewGroup) view.findViewById(R.id.note_container)).addView(noteView.getView());
    }

    public View getView() {
        return view;
    }

    /** Shows the night's score and notes; changes from here on mark the panel dirty. */
    public void refresh() {
        scoreSeek.setOnSeekBarChangeListener(null);
        scoreSeek.setProgress(Math.round(score * 10));
        showScore();
        noteView.setData(section);
        noteEntries = noteView.getNoteEntries();
        scoreSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                score = progress / 10f;
                showScore();
                dirty = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        noteView.getView().setOnClickListener(v -> new EditNoteDialog(activity, -1, section, (list, text) -> {
            EditableNoteModelView.onNoteListResult(noteView, list, text);
            noteEntries = noteView.getNoteEntries();
            dirty = true;
            return Unit.INSTANCE;
        }).show());
    }

    private void showScore() {
        scoreText.setText(String.format(Locale.US, "%.1f", score));
    }
}
