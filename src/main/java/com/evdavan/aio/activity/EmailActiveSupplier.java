package com.evdavan.aio.activity;

import callback.NoArgCallback;

public final class EmailActiveSupplier implements NoArgCallback {
    public final EmailActiveActivity activity;

    public EmailActiveSupplier(EmailActiveActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns whatever onFinishToMainCallback gives back to the caller, unchanged.
     */
    @Override
    public final Object invoke() {
        return EmailActiveActivity.onFinishToMainCallback(activity);
    }
}
