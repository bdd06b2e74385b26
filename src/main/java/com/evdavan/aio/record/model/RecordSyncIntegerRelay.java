package com.evdavan.aio.record.model;

public final class RecordSyncIntegerRelay implements functions.ArgFunction {
    public final ButtonModelView feedbackResultItem;

    public RecordSyncIntegerRelay(ButtonModelView feedbackResultItem) {
        this.feedbackResultItem = feedbackResultItem;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object value) {
        // Expects an Integer or null; otherwise the cast throws. The value goes to
        // onFeedbackResult with the held item.
        return ButtonModelView.onFeedbackResult(this.feedbackResultItem, (Integer) value);
    }
}
