/*
 * Stateless Kotlin function whose invoke returns AlarmPhaseActivity.nullResult().
 */
package com.evdavan.aio.activity;

public final class AlarmPhaseSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return AlarmPhaseActivity.nullResult();
    }

}
