/*
 * Kotlin Function1 that casts its argument to a chart Entry and returns
 * BreatheDetailView.mapSectionEntry's result. The view and SectionModel fixed at construction are
 * passed with it; a non-Entry argument fails the cast.
 */
package com.evdavan.aio.record;

import com.github.mikephil.charting.data.Entry;
import com.evdavan.aio.bean.SectionModel;

public final class SectionEntryMapper implements kotlin.jvm.functions.Function1 {
    public final BreatheDetailView detailView;
    public final SectionModel section;

    public SectionEntryMapper(BreatheDetailView breatheDetailView, SectionModel sectionModel) {
        this.detailView = breatheDetailView;
        this.section = sectionModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return BreatheDetailView.mapSectionEntry(this.detailView, this.section, (Entry) obj);
    }
}
