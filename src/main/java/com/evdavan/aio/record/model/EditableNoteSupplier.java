/*
 * No-argument Kotlin function that returns EditableNoteModelView.provideNoteValue for the captured
 * EditableNoteModelView. It calls the method again on every invoke rather than keeping an earlier
 * value.
 */
package com.evdavan.aio.record.model;

public final class EditableNoteSupplier implements kotlin.jvm.functions.Function0 {
    public final EditableNoteModelView editableNoteModelView;

    public EditableNoteSupplier(EditableNoteModelView editableNoteModelView) {
        this.editableNoteModelView = editableNoteModelView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return EditableNoteModelView.provideNoteValue(this.editableNoteModelView);
    }
}
