/*
 * Consumer that casts each received value to Integer and forwards it, with the bound
 * ManageAudioActivity, to ManageAudioActivity.dispatchDownloadProgress.
 */
package com.evdavan.aio.activity;

import consumer.ValueConsumer;

public final class ManageAudioSuccessConsumer implements ValueConsumer {
    public final ManageAudioActivity activity;

    public ManageAudioSuccessConsumer(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        ManageAudioActivity.dispatchDownloadProgress(activity, (Integer) value);
    }
}
