package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

/** Forwards clicks on the dream-talk sample to GuideVip23Activity.onDreamTalkAudioClick with the captured views. */
public final class GuideVip23ProgressTapListener implements View.OnClickListener {
    public final ImageView playButton;
    public final RecordVoiceProgress progressBar;
    public final ImageView otherPlayButton;
    public final RecordVoiceProgress otherProgressBar;
    public final GuideVip23Activity activity;

    public GuideVip23ProgressTapListener(ImageView playButton, RecordVoiceProgress progressBar, ImageView otherPlayButton, RecordVoiceProgress otherProgressBar, GuideVip23Activity activity) {
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.otherPlayButton = otherPlayButton;
        this.otherProgressBar = otherProgressBar;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVip23Activity.onDreamTalkAudioClick(this.playButton, this.progressBar, this.otherPlayButton, this.otherProgressBar, this.activity, view);
    }
}
