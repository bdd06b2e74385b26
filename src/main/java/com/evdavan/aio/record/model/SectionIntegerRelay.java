/*
 * One-argument Kotlin function holding a FactorModelView, a SectionModel and a further callback.
 * On invoke it casts its argument to Integer and passes all three captured values and that number
 * to FactorModelView.invokeRatingSetter, returning its result.
 */
package com.evdavan.aio.record.model;

import com.evdavan.aio.bean.SectionModel;

public final class SectionIntegerRelay implements kotlin.jvm.functions.Function1 {
    public final FactorModelView factorModelView;
    public final SectionModel sectionModel;
    /**
     * Supplied by whoever builds this relay and only handed on to invokeRatingSetter; it is never
     * called inside this class.
     */
    public final kotlin.jvm.functions.Function1 ratingCallback;

    public SectionIntegerRelay(FactorModelView factorModelView, SectionModel sectionModel, kotlin.jvm.functions.Function1 argFunction) {
        this.factorModelView = factorModelView;
        this.sectionModel = sectionModel;
        this.ratingCallback = argFunction;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return FactorModelView.invokeRatingSetter(this.factorModelView, this.sectionModel, this.ratingCallback, (Integer) value);
    }
}
