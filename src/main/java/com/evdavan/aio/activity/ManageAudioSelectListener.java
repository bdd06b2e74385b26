/*
 * Implements the header provider's toggle callback by forwarding the toggled position, with the
 * activity captured at construction, to ManageAudioActivity.onHeaderToggled.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.adapter.ManageAudioHeaderProvider;

public final class ManageAudioSelectListener implements ManageAudioHeaderProvider.OnHeaderToggleListener {
    public final ManageAudioActivity activity;

    public ManageAudioSelectListener(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggle(int position) {
        ManageAudioActivity.onHeaderToggled(this.activity, position);
    }
}
