/*
 * Implements the provider's item-check callback by passing the checked flag and item position,
 * unchanged and in that order, to ManageAudioActivity.onItemCheckChanged with the captured
 * activity.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.adapter.ManageAudioProvider;

public final class ManageAudioItemChangeListener implements ManageAudioProvider.OnItemCheckListener {
    public final ManageAudioActivity activity;

    public ManageAudioItemChangeListener(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheck(boolean checked, int position) {
        ManageAudioActivity.onItemCheckChanged(this.activity, checked, position);
    }
}
