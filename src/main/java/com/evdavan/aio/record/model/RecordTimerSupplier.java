package com.evdavan.aio.record.model;

/**
 * Stateless callback that returns whatever DreamModelView.invokeEmptyShareAction returns, on every
 * call.
 */
public final class RecordTimerSupplier implements functions.NoArgCallback {
    @Override // functions.NoArgCallback
    public final Object invoke() {
        return DreamModelView.invokeEmptyShareAction();
    }
}
