/*
 * One-argument Kotlin function that casts its argument to String and returns
 * DeleteModelView.forwardSubmitFeedback for the captured DeleteModelView and that text.
 */
package com.evdavan.aio.record.model;

public final class RecordPresenterStringRelay implements kotlin.jvm.functions.Function1 {
    public final DeleteModelView deleteModelView;

    public RecordPresenterStringRelay(DeleteModelView deleteModelView) {
        this.deleteModelView = deleteModelView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return DeleteModelView.forwardSubmitFeedback(this.deleteModelView, (String) value);
    }
}
