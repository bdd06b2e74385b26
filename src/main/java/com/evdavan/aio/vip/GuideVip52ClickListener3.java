/*
 * Holds two ImageView and RecordVoiceProgress pairs plus the owning GuideVip52Activity. On each
 * click it passes them, followed by the tapped view, to that activity's static onSnoreClicked.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class GuideVip52ClickListener3 implements View.OnClickListener {
    public GuideVip52ClickListener3(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, GuideVip52Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Icons and progress bars alternate in pairs, so keep that interleaving when editing;
        // swapping two same-typed slots would still compile.
        GuideVip52Activity.onSnoreClicked(this.firstIcon, this.firstProgress, this.secondIcon, this.secondProgress, this.activity, view);
    }

    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final GuideVip52Activity activity;
}
