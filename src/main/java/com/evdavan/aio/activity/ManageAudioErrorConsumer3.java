/*
 * Casts each accepted value to Throwable and passes it with the stored activity to
 * ManageAudioActivity.handleError; a non-Throwable value throws ClassCastException.
 */
package com.evdavan.aio.activity;

public final class ManageAudioErrorConsumer3 implements consumers.ValueConsumer{
    public final ManageAudioActivity activity;

    public ManageAudioErrorConsumer3(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        ManageAudioActivity.handleError(this.activity, (Throwable) obj);
    }

}
