/*
 * Error consumer for a ManageAudioActivity: the received value is cast to Throwable and handed
 * with the activity to ManageAudioActivity.dispatchDownloadFail.
 */
package com.evdavan.aio.activity;

import consumer.ValueConsumer;

public final class ManageAudioErrorConsumer implements ValueConsumer {
    public final ManageAudioActivity activity;

    public ManageAudioErrorConsumer(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        ManageAudioActivity.dispatchDownloadFail(activity, (Throwable) value);
    }
}
