/*
 * Click listener that captures two icon-and-progress pairs and a GuideVip57Activity. On each click
 * it forwards them in constructor order, plus the clicked view, to
 * GuideVip57Activity.onSecondVoiceClick.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class GuideVip57FourthOptionListener implements View.OnClickListener {

    public final ImageView firstIcon;
    public final RecordVoiceProgress firstVoiceProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondVoiceProgress;
    public final GuideVip57Activity activity;

    /**
     * Takes the same five parameters, in the same order, as GuideVip57VoiceProgressListener, which
     * calls onFirstVoiceClick instead, so a caller can pass one set of widgets to both.
     */
    public GuideVip57FourthOptionListener(ImageView firstIcon, RecordVoiceProgress firstVoiceProgress, ImageView secondIcon, RecordVoiceProgress secondVoiceProgress, GuideVip57Activity activity) {
        this.firstIcon = firstIcon;
        this.firstVoiceProgress = firstVoiceProgress;
        this.secondIcon = secondIcon;
        this.secondVoiceProgress = secondVoiceProgress;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideVip57Activity.onSecondVoiceClick(firstIcon, firstVoiceProgress, secondIcon, secondVoiceProgress, activity, v);
    }
}
