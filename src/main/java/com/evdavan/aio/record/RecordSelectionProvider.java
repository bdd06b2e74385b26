/*
 * Stateless Kotlin Function0 whose every call returns BreatheDetailView.createSelection().
 */
package com.evdavan.aio.record;

public final class RecordSelectionProvider implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return BreatheDetailView.createSelection();
    }
}
