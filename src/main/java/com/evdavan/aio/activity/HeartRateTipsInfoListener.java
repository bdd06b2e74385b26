package com.evdavan.aio.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.VideoView;

public final class HeartRateTipsInfoListener implements MediaPlayer.OnInfoListener {
    public final HeartRateTipsActivity activity;

    public HeartRateTipsInfoListener(HeartRateTipsActivity activity) {
        this.activity = activity;
    }

    /**
     * As the activity's own info listener does: once the first video frame renders, the video's
     * background turns transparent; every info is reported handled (true).
     */
    @Override
    public final boolean onInfo(MediaPlayer player, int what, int extra) {
        VideoView videoView = this.activity.getVideoView();
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && videoView != null) {
            videoView.setBackgroundColor(Color.TRANSPARENT);
        }
        return true;
    }
}
