/*
 * Value consumer that casts each received value to Throwable and passes it, with the captured
 * ManageAudioActivity, to dispatchDeleteError.
 */
package com.evdavan.aio.activity;

import reactive.ValueConsumer;

public final class ManageAudioErrorConsumer2 implements ValueConsumer {
    public final ManageAudioActivity activity;

    public ManageAudioErrorConsumer2(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        ManageAudioActivity.dispatchDeleteError(activity, (Throwable) value);
    }
}
