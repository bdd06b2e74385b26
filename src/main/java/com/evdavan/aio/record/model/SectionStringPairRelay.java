/*
 * Two-argument Kotlin function holding two SectionModels around a FactorModelView. It casts both
 * arguments to String and passes the captured values and the two strings, in order, to
 * FactorModelView.saveFactorsCallback, returning its result.
 */
package com.evdavan.aio.record.model;

import com.evdavan.aio.bean.SectionModel;

public final class SectionStringPairRelay implements kotlin.jvm.functions.Function2 {
    public final SectionModel sectionModel;
    public final FactorModelView factorModelView;
    public final SectionModel secondSectionModel;

    public SectionStringPairRelay(SectionModel sectionModel, FactorModelView factorModelView, SectionModel secondSectionModel) {
        this.sectionModel = sectionModel;
        this.factorModelView = factorModelView;
        this.secondSectionModel = secondSectionModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        // Either argument that is not a String throws ClassCastException here; the order of the
        // two strings is kept as received.
        return FactorModelView.saveFactorsCallback(this.sectionModel, this.factorModelView, this.secondSectionModel, (String) first, (String) second);
    }
}
