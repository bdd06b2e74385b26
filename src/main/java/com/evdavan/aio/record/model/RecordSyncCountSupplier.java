/*
 * Stateless no-argument function that returns DeleteModelView.invokeEmptyDeleteAction on every
 * invoke.
 */
package com.evdavan.aio.record.model;

public final class RecordSyncCountSupplier implements kotlin.jvm.functions.Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return DeleteModelView.invokeEmptyDeleteAction();
    }
}
