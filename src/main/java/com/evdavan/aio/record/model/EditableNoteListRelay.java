/*
 * Two-argument Kotlin function that casts its arguments to a raw List and a String, in that order.
 * It passes them with the captured EditableNoteModelView to onNoteListResult and returns its
 * result.
 */
package com.evdavan.aio.record.model;

import java.util.List;

public final class EditableNoteListRelay implements kotlin.jvm.functions.Function2 {
    public final EditableNoteModelView editableNoteModelView;

    public EditableNoteListRelay(EditableNoteModelView editableNoteModelView) {
        this.editableNoteModelView = editableNoteModelView;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        return EditableNoteModelView.onNoteListResult(this.editableNoteModelView, (List) first, (String) second);
    }
}
