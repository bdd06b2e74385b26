/*
 * No-argument callback that invokes dispatchDeleteCancelled on the captured ManageAudioActivity
 * and returns that method's result.
 */
package com.evdavan.aio.activity;

import functions.NoArgCallback;

public final class ManageAudioSecondSupplier implements NoArgCallback {
    public final ManageAudioActivity activity;

    public ManageAudioSecondSupplier(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return ManageAudioActivity.dispatchDeleteCancelled(activity);
    }
}
