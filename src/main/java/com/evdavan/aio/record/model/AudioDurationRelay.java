package com.evdavan.aio.record.model;

public final class AudioDurationRelay implements functions.ArgFunction {
    @Override // functions.ArgFunction
    public final Object invoke(Object value) {
        // The argument must be an Integer or null; otherwise the cast throws.
        return AudioModelView.onDurationValue((Integer) value);
    }
}
