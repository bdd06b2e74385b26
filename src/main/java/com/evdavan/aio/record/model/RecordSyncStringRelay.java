/*
 * Typed String-to-Boolean Kotlin function that hands its argument to
 * ButtonModelView.submitFeedback for the held ButtonModelView and returns that Boolean; the
 * generic types make an explicit cast unnecessary.
 */
package com.evdavan.aio.record.model;

public final class RecordSyncStringRelay implements kotlin.jvm.functions.Function1<String, Boolean> {
    public final ButtonModelView feedbackResultItem;

    public RecordSyncStringRelay(ButtonModelView feedbackResultItem) {
        this.feedbackResultItem = feedbackResultItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Boolean invoke(String value) {
        return ButtonModelView.submitFeedback(this.feedbackResultItem, value);
    }
}
