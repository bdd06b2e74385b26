/*
 * One-argument function that casts its input to Boolean and hands it, with the captured
 * DeleteSoundsActivity, to onVipStatusChanged, returning that result.
 */
package com.evdavan.aio.activity;

import functions.ArgFunction;

public final class DeleteSoundsToggleListener implements ArgFunction {
    public final DeleteSoundsActivity activity;

    public DeleteSoundsToggleListener(DeleteSoundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        return DeleteSoundsActivity.onVipStatusChanged(activity, (Boolean) value);
    }
}
