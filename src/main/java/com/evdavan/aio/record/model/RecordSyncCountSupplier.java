package com.evdavan.aio.record.model;

/**
 * Stateless callback that returns DeleteModelView.invokeEmptyDeleteAction on every call.
 */
public final class RecordSyncCountSupplier implements functions.NoArgCallback {
    @Override // functions.NoArgCallback
    public final Object invoke() {
        return DeleteModelView.invokeEmptyDeleteAction();
    }
}
