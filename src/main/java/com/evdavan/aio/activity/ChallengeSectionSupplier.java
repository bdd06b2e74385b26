/*
 * No-argument callback that binds a ChallengeActivity and one SectionModel at construction. Each
 * invoke() calls forwardClockInRequest with both and returns its result, so repeated calls reuse
 * the same section.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.bean.SectionModel;

import functions.NoArgCallback;

public final class ChallengeSectionSupplier implements NoArgCallback {
    public final ChallengeActivity activity;

    public final SectionModel section;

    public ChallengeSectionSupplier(ChallengeActivity activity, SectionModel section) {
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final Object invoke() {
        return ChallengeActivity.forwardClockInRequest(activity, section);
    }
}
