/*
 * No-argument callback whose invoke() calls dispatchDeleteConfirmed on the captured
 * ManageAudioActivity and returns its result.
 */
package com.evdavan.aio.activity;

import functions.NoArgCallback;

public final class ManageAudioProviderSupplier implements NoArgCallback {
    public final ManageAudioActivity activity;

    public ManageAudioProviderSupplier(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return ManageAudioActivity.dispatchDeleteConfirmed(activity);
    }
}
