package com.evdavan.aio.fragment.guide_v5;

import android.media.MediaPlayer;

/** Forwards page 5's video info events to GuidedPlanV5Fragment5.dispatchVideoInfo. */
public final class Fragment5VideoInfoListener implements MediaPlayer.OnInfoListener {
    public final GuidedPlanV5Fragment5 fragment;

    public Fragment5VideoInfoListener(GuidedPlanV5Fragment5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return GuidedPlanV5Fragment5.dispatchVideoInfo(this.fragment, mediaPlayer, what, extra);
    }
}
