package com.evdavan.aio.record.model;

/**
 * Holds no state, so a single instance can serve every caller.
 */
public final class RecordPresenterSupplier implements functions.NoArgCallback {
    @Override // functions.NoArgCallback
    public final Object invoke() {
        return DeleteModelView.invokeEmptyFeedbackAction();
    }
}
