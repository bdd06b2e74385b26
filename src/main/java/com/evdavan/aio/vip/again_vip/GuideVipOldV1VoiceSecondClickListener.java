/*
 * Built from the same two icon and progress pairs and GuideVipOldV1Activity as its sibling, it
 * routes each click to the activity's static onDreamTalkAudioClick, with the tapped view last.
 */
package com.evdavan.aio.vip.again_vip;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class GuideVipOldV1VoiceSecondClickListener implements View.OnClickListener {
    public GuideVipOldV1VoiceSecondClickListener(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, GuideVipOldV1Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Keep the icon and progress slots interleaved exactly as in the constructor; a swap
        // between same-typed slots compiles silently.
        GuideVipOldV1Activity.onDreamTalkAudioClick(this.firstIcon, this.firstProgress, this.secondIcon, this.secondProgress, this.activity, view);
    }

    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final GuideVipOldV1Activity activity;
}
