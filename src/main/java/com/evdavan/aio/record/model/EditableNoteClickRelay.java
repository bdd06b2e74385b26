/*
 * Click listener tying an EditableNoteModelView to one SectionModel. Each click calls
 * EditableNoteModelView.onNoteClick with both captured objects and the clicked view, so the
 * handler always sees the section fixed at construction.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.evdavan.aio.bean.SectionModel;

public final class EditableNoteClickRelay implements View.OnClickListener {
    public final EditableNoteModelView editableNoteModelView;
    public final SectionModel sectionModel;

    public EditableNoteClickRelay(EditableNoteModelView editableNoteModelView, SectionModel sectionModel) {
        this.editableNoteModelView = editableNoteModelView;
        this.sectionModel = sectionModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditableNoteModelView.onNoteClick(this.editableNoteModelView, this.sectionModel, view);
    }
}
