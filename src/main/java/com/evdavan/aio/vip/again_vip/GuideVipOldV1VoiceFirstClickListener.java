/*
 * Holds two icon and RecordVoiceProgress pairs with the GuideVipOldV1Activity, and on each click
 * passes them and the tapped view to the activity's static onSnoreAudioClick. Its sibling, built
 * from the same five references, calls onDreamTalkAudioClick.
 */
package com.evdavan.aio.vip.again_vip;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class GuideVipOldV1VoiceFirstClickListener implements View.OnClickListener {
    public GuideVipOldV1VoiceFirstClickListener(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, GuideVipOldV1Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The icon and progress arguments alternate; keep that interleaving, since the repeated
        // types let a swap compile unnoticed.
        GuideVipOldV1Activity.onSnoreAudioClick(this.firstIcon, this.firstProgress, this.secondIcon, this.secondProgress, this.activity, view);
    }

    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final GuideVipOldV1Activity activity;
}
