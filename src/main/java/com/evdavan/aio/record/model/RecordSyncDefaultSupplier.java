package com.evdavan.aio.record.model;

/**
 * Stateless callback that returns DeleteModelView.invokeEmptyShareAction on every call.
 */
public final class RecordSyncDefaultSupplier implements functions.NoArgCallback {
    @Override // functions.NoArgCallback
    public final Object invoke() {
        return DeleteModelView.invokeEmptyShareAction();
    }
}
