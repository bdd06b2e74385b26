/*
 * Stateless Kotlin function that returns SleepRitualRunActivity.provideValue() on each invoke.
 */
package com.evdavan.aio.activity;

import kotlin.jvm.functions.Function0;

public final class SleepRitualRunSupplier2 implements Function0 {
    @Override
    public final Object invoke() {
        return SleepRitualRunActivity.provideValue();
    }
}
