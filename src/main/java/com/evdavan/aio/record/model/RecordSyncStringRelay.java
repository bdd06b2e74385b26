package com.evdavan.aio.record.model;

public final class RecordSyncStringRelay implements kotlin.jvm.functions.Function1 {
    public final ButtonModelView feedbackResultItem;

    public RecordSyncStringRelay(ButtonModelView feedbackResultItem) {
        this.feedbackResultItem = feedbackResultItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Expects a String or null. Any other type makes the cast throw ClassCastException.
        return ButtonModelView.submitFeedback(this.feedbackResultItem, (String) value);
    }
}
