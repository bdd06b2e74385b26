/*
 * Shows an edit panel for the sleep section named by the "section_id" intent extra, and saves the
 * edits when the user leaves. onCreate looks the section up in SectionDatabase and adds a
 * RecordEditPanel for it to the scroll container; onPostCreate then refreshes the panel. Both the
 * system back button and the back image call saveAndFinish. It passes the panel's score and notes
 * to the view model only when the section exists and the panel is dirty, and it reports RESULT_OK
 * whenever the panel is dirty.
 */
package com.evdavan.aio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.evdavan.aio.App;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.bean.SleepRecordEditEntity;
import com.evdavan.aio.record.RecordEditPanel;
import com.evdavan.aio.record.model.EditableNoteModelView;
import com.evdavan.aio.viewmodel.SleepRecordEditViewModel;
import com.evdavan.model.SectionDatabase;

import java.util.HashMap;
import java.util.Map;

import util.SettingsUtil;
import util.android.support.CommonActivity;

public class SleepRecordEditActivity extends CommonActivity {

    private ViewGroup scrollContainer;

    /**
     * Records whether the database held the section when the screen opened; saveAndFinish saves
     * only when this is true.
     */
    private boolean isExisting;
    long sectionId;
    private SectionModel section;
    RecordEditPanel editPanel;
    SleepRecordEditViewModel viewModel;

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_sleep_record_edit;
    }

    @Override
    protected String getTag() {
        return "SleepRecordEditActivity";
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTitle(R.string.edit_title);
        super.onCreate(savedInstanceState);

        // With no extra the id is 0, which is looked up like any other id.
        sectionId = getIntent().getLongExtra("section_id", 0L);
        isExisting = SectionDatabase.getInstance(getContext()).hasSection(sectionId);
        section = SectionDatabase.getInstance(getContext()).getSectionById(sectionId);

        scrollContainer = findViewById(R.id.scroll_container);
        // If building the panel throws, the error is printed and editPanel stays null. The null
        // checks in onPostCreate and saveAndFinish then skip the refresh and the save, and the
        // screen just closes.
        try {
            editPanel = new RecordEditPanel(this, section);
            scrollContainer.addView(editPanel.getView());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        findViewById(R.id.back_image).setOnClickListener(new BackClickListener(this));
        viewModel = new ViewModelProvider(this).get(SleepRecordEditViewModel.class);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The refresh runs after onCreate has finished, so the panel is already attached to the
        // view tree.
        if (editPanel != null){
            editPanel.refresh();
        }
    }

    public static class BackClickListener implements View.OnClickListener{

        private final SleepRecordEditActivity editActivity;
        public BackClickListener(SleepRecordEditActivity editActivity) {
            this.editActivity = editActivity;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            editActivity.saveAndFinish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public void saveAndFinish(){
        if (isExisting && editPanel != null && editPanel.dirty){
            // Note keys become strings through concatenation with ""; if two entries share a key,
            // the later entry's value wins.
            Map<String, Integer> notes = new HashMap<>();
            for (EditableNoteModelView.NoteEntry noteEntry: editPanel.noteEntries) {
                notes.put(noteEntry.getKey() + "", noteEntry.getValue());
            }
            SleepRecordEditEntity editEntity = new SleepRecordEditEntity();
            editEntity.setSectionId(sectionId);
            editEntity.setScore(editPanel.score);
            editEntity.setNotes(notes);
            editEntity.setDeviceId(SettingsUtil.getAndroidIdBase64(App.context));

            viewModel.saveRecord(editEntity);
        }

        // The result is OK whenever the panel is dirty, even when nothing was saved because the
        // section was not in the database.
        if (editPanel != null && editPanel.dirty){
            setResult(Activity.RESULT_OK, new Intent());
        }
        finish();
    }
}
