/*
 * One-argument Kotlin function that casts its argument to Integer and returns
 * ButtonModelView.onFeedbackResult for the ButtonModelView held in feedbackResultItem.
 */
package com.evdavan.aio.record.model;

public final class RecordSyncIntegerRelay implements kotlin.jvm.functions.Function1 {
    public final ButtonModelView feedbackResultItem;

    public RecordSyncIntegerRelay(ButtonModelView feedbackResultItem) {
        this.feedbackResultItem = feedbackResultItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return ButtonModelView.onFeedbackResult(this.feedbackResultItem, (Integer) value);
    }
}
