/*
 * Boolean callback tied to one MixSingleEntity: each invoke casts the value, passes entity,
 * activity and flag to MixActivity.openMixAsPlaylist, and returns its result.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.bean.MixSingleEntity;

public final class MixSingleToggleListener implements e4.ArgFunction {
    public final MixSingleEntity entity;
    public final MixActivity activity;

    public MixSingleToggleListener(MixSingleEntity entity, MixActivity activity) {
        this.entity = entity;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        return MixActivity.openMixAsPlaylist(entity, activity, (Boolean) value);
    }
}
