/*
 * Passes two icon-and-RecordVoiceProgress pairs, the captured NoiseVip2Activity and the clicked
 * view to the static NoiseVip2Activity.onDreamTalkAudioClick on every click.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class NoiseVip2VoiceSecondListener implements View.OnClickListener {
    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final NoiseVip2Activity activity;

    /**
     * Fields and order match the other NoiseVip2 voice listener, which differs only in its target.
     * Values are forwarded as icon, progress, icon, progress, activity, so mixing up the two pairs
     * compiles silently.
     */
    public NoiseVip2VoiceSecondListener(ImageView firstIcon, RecordVoiceProgress firstProgress,
                                ImageView secondIcon, RecordVoiceProgress secondProgress, NoiseVip2Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseVip2Activity.onDreamTalkAudioClick(firstIcon, firstProgress, secondIcon, secondProgress, activity, view);
    }
}
