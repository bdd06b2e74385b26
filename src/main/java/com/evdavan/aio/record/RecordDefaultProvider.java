/*
 * Stateless Kotlin Function0 whose every call returns BreatheDetailView.createDefault().
 */
package com.evdavan.aio.record;

public final class RecordDefaultProvider implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return BreatheDetailView.createDefault();
    }
}
