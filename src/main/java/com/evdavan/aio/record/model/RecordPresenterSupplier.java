/*
 * Stateless no-argument function that returns DeleteModelView.invokeEmptyFeedbackAction's result
 * on every invoke.
 */
package com.evdavan.aio.record.model;

public final class RecordPresenterSupplier implements kotlin.jvm.functions.Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return DeleteModelView.invokeEmptyFeedbackAction();
    }
}
