package com.evdavan.aio.record.model;

/**
 * Stateless callback that returns ButtonModelView.getUnitValue on every call.
 */
public final class RecordSyncSupplier implements functions.NoArgCallback {
    @Override // functions.NoArgCallback
    public final Object invoke() {
        return ButtonModelView.getUnitValue();
    }
}
