/*
 * Click listener holding two SectionModels around a FactorModelView. Each click passes them to
 * FactorModelView.handleEditClick in constructor order, followed by the clicked view.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.evdavan.aio.bean.SectionModel;

public final class SectionPairClickRelay implements View.OnClickListener {
    public final SectionModel sectionModel;
    public final FactorModelView factorModelView;
    public final SectionModel secondSectionModel;

    /**
     * Both section parameters share one type, so swapped arguments still compile but change which
     * section reaches which position in handleEditClick.
     */
    public SectionPairClickRelay(SectionModel sectionModel, FactorModelView factorModelView, SectionModel secondSectionModel) {
        this.sectionModel = sectionModel;
        this.factorModelView = factorModelView;
        this.secondSectionModel = secondSectionModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FactorModelView.handleEditClick(this.sectionModel, this.factorModelView, this.secondSectionModel, view);
    }
}
