/*
 * Stateless no-argument function that returns DreamModelView.invokeEmptyShareAction on every
 * invoke.
 */
package com.evdavan.aio.record.model;

public final class RecordTimerSupplier implements kotlin.jvm.functions.Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return DreamModelView.invokeEmptyShareAction();
    }
}
