/*
 * Passes two icon-and-RecordVoiceProgress pairs, the captured NoiseVip2Activity and the clicked
 * view to the static NoiseVip2Activity.onSnoreAudioClick on every click.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class NoiseVip2VoiceFirstListener implements View.OnClickListener {
    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final NoiseVip2Activity activity;

    /**
     * Parameter order is icon, progress, icon, progress, activity, and onClick keeps that order.
     * Both pairs reach the handler on every click, and a swapped pair at the call site still
     * compiles because the types match.
     */
    public NoiseVip2VoiceFirstListener(ImageView firstIcon, RecordVoiceProgress firstProgress,
                                 ImageView secondIcon, RecordVoiceProgress secondProgress, NoiseVip2Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseVip2Activity.onSnoreAudioClick(firstIcon, firstProgress, secondIcon, secondProgress, activity, view);
    }
}
