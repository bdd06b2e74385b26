/*
 * Action whose run() calls ManageAudioActivity.dispatchDeleteComplete with the activity captured
 * at construction.
 */
package com.evdavan.aio.activity;

import reactive.Action;

public final class ManageAudioRunnable implements Action {
    public final ManageAudioActivity activity;

    public ManageAudioRunnable(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ManageAudioActivity.dispatchDeleteComplete(activity);
    }
}
