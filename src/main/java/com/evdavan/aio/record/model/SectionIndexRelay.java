/*
 * Stateless one-argument function that casts its argument to Integer and returns
 * FactorModelView.ignoreRatingCallback's result.
 */
package com.evdavan.aio.record.model;

public final class SectionIndexRelay implements kotlin.jvm.functions.Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return FactorModelView.ignoreRatingCallback((Integer) value);
    }
}
