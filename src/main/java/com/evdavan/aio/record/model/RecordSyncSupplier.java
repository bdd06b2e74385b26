package com.evdavan.aio.record.model;

/**
 * Stateless callback that returns ButtonModelView.getUnitValue on every call.
 */
public final class RecordSyncSupplier implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    @Override // kotlin.jvm.functions.Function0
    public final kotlin.Unit invoke() {
        ButtonModelView.getUnitValue();
        return kotlin.Unit.INSTANCE;
    }
}
