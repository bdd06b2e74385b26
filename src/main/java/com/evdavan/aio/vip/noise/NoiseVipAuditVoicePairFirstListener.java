/*
 * Passes two icon-and-RecordVoiceProgress pairs, the captured NoiseVipAuditActivity and the
 * clicked view to the static NoiseVipAuditActivity.onAudioClick1 on every click.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class NoiseVipAuditVoicePairFirstListener implements View.OnClickListener {
    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final NoiseVipAuditActivity activity;

    /**
     * Parameter order is icon, progress, icon, progress, activity, and onClick keeps it unchanged.
     * Both pairs reach the handler on every click, and because the pairs share types, swapping
     * them at the call site compiles without warning.
     */
    public NoiseVipAuditVoicePairFirstListener(ImageView firstIcon, RecordVoiceProgress firstProgress,
                                        ImageView secondIcon, RecordVoiceProgress secondProgress, NoiseVipAuditActivity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseVipAuditActivity.onAudioClick1(firstIcon, firstProgress, secondIcon, secondProgress, activity, view);
    }
}
