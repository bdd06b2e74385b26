/*
 * Click listener that captures two icon-and-progress pairs and a GuideVip57Activity. Each click
 * forwards them in constructor order, plus the clicked view, to
 * GuideVip57Activity.onFirstVoiceClick.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class GuideVip57VoiceProgressListener implements View.OnClickListener {

    public final ImageView firstIcon;
    public final RecordVoiceProgress firstVoiceProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondVoiceProgress;
    public final GuideVip57Activity activity;

    /**
     * Parameters mirror GuideVip57FourthOptionListener, which calls onSecondVoiceClick instead, so
     * both can be built from the same icons and progress widgets; swapping the two pairs swaps
     * which ones the handler receives first.
     */
    public GuideVip57VoiceProgressListener(ImageView firstIcon, RecordVoiceProgress firstVoiceProgress, ImageView secondIcon, RecordVoiceProgress secondVoiceProgress, GuideVip57Activity activity) {
        this.firstIcon = firstIcon;
        this.firstVoiceProgress = firstVoiceProgress;
        this.secondIcon = secondIcon;
        this.secondVoiceProgress = secondVoiceProgress;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideVip57Activity.onFirstVoiceClick(firstIcon, firstVoiceProgress, secondIcon, secondVoiceProgress, activity, v);
    }
}
