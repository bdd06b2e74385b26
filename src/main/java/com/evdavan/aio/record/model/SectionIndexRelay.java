package com.evdavan.aio.record.model;

public final class SectionIndexRelay implements functions.ArgFunction {
    @Override // functions.ArgFunction
    public final Object invoke(Object value) {
        // Stateless. The argument must be an Integer or null; otherwise the cast throws.
        return FactorModelView.ignoreRatingCallback((Integer) value);
    }
}
