/*
 * Kotlin Function0 that runs EmailActiveActivity.onFinishToMainCallback for the bound activity and
 * then returns Unit.INSTANCE, as a no-value Kotlin callback requires.
 */
package com.evdavan.aio.activity;

import kotlin.jvm.functions.Function0;

public final class EmailActiveSupplier implements Function0 {
    public final EmailActiveActivity activity;

    public EmailActiveSupplier(EmailActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        EmailActiveActivity.onFinishToMainCallback(activity);
        return kotlin.Unit.INSTANCE;
    }
}
