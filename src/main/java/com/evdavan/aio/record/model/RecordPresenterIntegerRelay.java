/*
 * One-argument Kotlin function that casts its argument to Integer and returns
 * DeleteModelView.forwardFeedbackResult for the captured DeleteModelView and that value.
 */
package com.evdavan.aio.record.model;

public final class RecordPresenterIntegerRelay implements kotlin.jvm.functions.Function1 {
    public final DeleteModelView deleteModelView;

    public RecordPresenterIntegerRelay(DeleteModelView deleteModelView) {
        this.deleteModelView = deleteModelView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return DeleteModelView.forwardFeedbackResult(this.deleteModelView, (Integer) value);
    }
}
