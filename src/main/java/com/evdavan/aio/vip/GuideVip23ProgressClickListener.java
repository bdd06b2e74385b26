package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

/** Forwards clicks on the snoring sample to GuideVip23Activity.onSnoreAudioClick with the captured views. */
public final class GuideVip23ProgressClickListener implements View.OnClickListener {
    public final ImageView playButton;
    public final RecordVoiceProgress progressBar;
    public final ImageView otherPlayButton;
    public final RecordVoiceProgress otherProgressBar;
    public final GuideVip23Activity activity;

    public GuideVip23ProgressClickListener(ImageView playButton, RecordVoiceProgress progressBar, ImageView otherPlayButton, RecordVoiceProgress otherProgressBar, GuideVip23Activity activity) {
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.otherPlayButton = otherPlayButton;
        this.otherProgressBar = otherProgressBar;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVip23Activity.onSnoreAudioClick(this.playButton, this.progressBar, this.otherPlayButton, this.otherProgressBar, this.activity, view);
    }
}
