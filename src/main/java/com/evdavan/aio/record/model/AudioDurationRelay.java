/*
 * Stateless one-argument function that casts its argument to Integer and returns
 * AudioModelView.onDurationValue's result.
 */
package com.evdavan.aio.record.model;

public final class AudioDurationRelay implements kotlin.jvm.functions.Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return AudioModelView.onDurationValue((Integer) value);
    }
}
