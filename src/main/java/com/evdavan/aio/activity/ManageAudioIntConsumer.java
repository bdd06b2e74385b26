/*
 * Casts each accepted value to Integer and hands it with the activity to
 * ManageAudioActivity.handleIntegerResult; a non-Integer value throws ClassCastException.
 */
package com.evdavan.aio.activity;

public final class ManageAudioIntConsumer implements consumers.ValueConsumer{
    public final ManageAudioActivity activity;

    public ManageAudioIntConsumer(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        ManageAudioActivity.handleIntegerResult(this.activity, (Integer) obj);
    }

}
