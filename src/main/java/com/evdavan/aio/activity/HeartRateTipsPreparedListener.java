package com.evdavan.aio.activity;

import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * MediaPlayer calls this once preparation finishes; as the activity's own listener does, the
 * prepared player scales to fill with cropping, and the video gets its info listener and starts.
 */
public final class HeartRateTipsPreparedListener implements MediaPlayer.OnPreparedListener {
    public final HeartRateTipsActivity activity;

    public HeartRateTipsPreparedListener(HeartRateTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        VideoView videoView = this.activity.getVideoView();
        if (videoView != null) {
            videoView.setOnInfoListener(new HeartRateTipsInfoListener(this.activity));
            videoView.start();
        }
    }
}
