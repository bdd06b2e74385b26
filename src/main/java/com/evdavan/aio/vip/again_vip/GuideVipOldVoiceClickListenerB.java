/*
 * Routes a click to GuideVipOldV2Activity.onAudioTwoClick. The call receives two
 * ImageView/RecordVoiceProgress pairs and the activity captured at construction, followed by the
 * tapped view. All fields are final, so every click forwards the same control references.
 */
package com.evdavan.aio.vip.again_vip;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class GuideVipOldVoiceClickListenerB implements View.OnClickListener {
    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final GuideVipOldV2Activity activity;

    /**
     * The first and second pairs have identical types, so reversing them compiles cleanly but
     * changes which icon and progress the handler sees.
     */
    public GuideVipOldVoiceClickListenerB(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, GuideVipOldV2Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVipOldV2Activity.onAudioTwoClick(firstIcon, firstProgress, secondIcon, secondProgress, activity, view);
    }
}
