package com.evdavan.aio.record.model;

/**
 * Stateless callback that returns the result of DreamModelView.invokeEmptyDeleteAction on each
 * call.
 */
public final class RecordTimerSupplierTwo implements functions.NoArgCallback {
    @Override // functions.NoArgCallback
    public final Object invoke() {
        return DreamModelView.invokeEmptyDeleteAction();
    }
}
