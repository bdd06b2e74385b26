package com.evdavan.aio.activity;

import com.evdavan.aio.bean.HeartRateEntity;

/**
 * The entity is bound when this is created, so a retry uses that entity, not whatever the activity
 * holds later.
 */
public final class HeartRateEntitySupplier implements e4.NoArgCallback {
    public final HeartRateMeasureActivity activity;
    public final HeartRateEntity entity;

    public HeartRateEntitySupplier(HeartRateMeasureActivity activity, HeartRateEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public final Object invoke() {
        return HeartRateMeasureActivity.onRetry(activity, entity);
    }
}
