/*
 * Click listener holding a ManageAudioActivity; each click forwards the activity and the clicked
 * view to ManageAudioActivity.dispatchBackClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class ManageAudioViewClickListener implements View.OnClickListener {
    public final ManageAudioActivity activity;

    public ManageAudioViewClickListener(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ManageAudioActivity.dispatchBackClick(activity, view);
    }
}
