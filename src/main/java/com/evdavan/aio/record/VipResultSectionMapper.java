/*
 * Kotlin Function1 that casts its argument to Integer and returns
 * VipResultActivity.onRatingChanged's result. The activity and SectionModel fixed at construction
 * are passed with it.
 */
package com.evdavan.aio.record;

import com.evdavan.aio.bean.SectionModel;

public final class VipResultSectionMapper implements kotlin.jvm.functions.Function1 {
    public final VipResultActivity activity;
    public final SectionModel section;

    public VipResultSectionMapper(VipResultActivity vipResultActivity, SectionModel sectionModel) {
        this.activity = vipResultActivity;
        this.section = sectionModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return VipResultActivity.onRatingChanged(this.activity, this.section, (Integer) obj);
    }
}
