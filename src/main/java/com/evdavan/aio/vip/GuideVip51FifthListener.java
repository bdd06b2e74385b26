/*
 * Click listener for the GuideVip51 screen that captures two icon-and-progress pairs and the
 * activity. On each click it hands all five, plus the clicked view, to
 * GuideVip51Activity.onSnoreAudioClick. Nothing is stored or changed here, so the static handler
 * receives the same widgets on every click.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class GuideVip51FifthListener implements View.OnClickListener {

    public final ImageView firstIcon;
    public final RecordVoiceProgress firstVoiceProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondVoiceProgress;
    public final GuideVip51Activity activity;

    public GuideVip51FifthListener(ImageView firstIcon, RecordVoiceProgress firstVoiceProgress, ImageView secondIcon, RecordVoiceProgress secondVoiceProgress, GuideVip51Activity activity) {
        this.firstIcon = firstIcon;
        this.firstVoiceProgress = firstVoiceProgress;
        this.secondIcon = secondIcon;
        this.secondVoiceProgress = secondVoiceProgress;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideVip51Activity.onSnoreAudioClick(firstIcon, firstVoiceProgress, secondIcon, secondVoiceProgress, activity, v);
    }
}
