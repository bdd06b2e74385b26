package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

/** Forwards clicks on the dream-talk sample (its own views first) to GuideVip51Activity.onDreamTalkAudioClick, snoring views first. */
public final class GuideVip51SixthListener implements View.OnClickListener {
    public final ImageView firstIcon;
    public final RecordVoiceProgress firstVoiceProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondVoiceProgress;
    public final GuideVip51Activity activity;

    public GuideVip51SixthListener(ImageView firstIcon, RecordVoiceProgress firstVoiceProgress, ImageView secondIcon, RecordVoiceProgress secondVoiceProgress, GuideVip51Activity activity) {
        this.firstIcon = firstIcon;
        this.firstVoiceProgress = firstVoiceProgress;
        this.secondIcon = secondIcon;
        this.secondVoiceProgress = secondVoiceProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GuideVip51Activity.onDreamTalkAudioClick(secondIcon, secondVoiceProgress, firstIcon, firstVoiceProgress, activity, v);
    }
}
