/*
 * Function bound to one SectionModel. Each Integer it receives goes, with that section and the
 * captured fragment, to RecordDayDetailsFragment.onSectionValue, and that method's return value is
 * returned. One instance therefore serves only its own section.
 */
package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.SectionModel;

import functions.ArgFunction;

public final class RecordDayDetailsSectionMapper implements ArgFunction {
    public final SectionModel section;
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsSectionMapper(SectionModel sectionModel, RecordDayDetailsFragment recordDayDetailsFragment) {
        this.section = sectionModel;
        this.fragment = recordDayDetailsFragment;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        SectionModel sectionModel = this.section;
        return RecordDayDetailsFragment.onSectionValue(sectionModel, this.fragment, (Integer) obj);
    }
}
