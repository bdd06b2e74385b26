/*
 * Consumer that pairs each emitted Integer with a list and an activity captured when it was built,
 * and passes all three to ManageAudioActivity.dispatchUpdateDeleteProgress; the list is kept by
 * reference.
 */
package com.evdavan.aio.activity;

import java.util.List;

import consumer.ValueConsumer;

public final class ManageAudioPositionConsumer implements ValueConsumer {
    public final ManageAudioActivity activity;

    public final List list;

    public ManageAudioPositionConsumer(ManageAudioActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void accept(Object value) {
        ManageAudioActivity.dispatchUpdateDeleteProgress(activity, list, (Integer) value);
    }
}
