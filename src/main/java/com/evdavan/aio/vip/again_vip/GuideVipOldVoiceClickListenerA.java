/*
 * Routes a click to GuideVipOldV2Activity.onAudioOneClick. The call receives two
 * ImageView/RecordVoiceProgress pairs and the activity stored at construction, followed by the
 * tapped view. The fields are final, so the same pair of controls is passed on every click for the
 * listener's lifetime.
 */
package com.evdavan.aio.vip.again_vip;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class GuideVipOldVoiceClickListenerA implements View.OnClickListener {
    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final GuideVipOldV2Activity activity;

    /**
     * The two icon and two progress parameters share types. Swapping the first and second pair
     * still compiles but reverses which controls the handler receives.
     */
    public GuideVipOldVoiceClickListenerA(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, GuideVipOldV2Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVipOldV2Activity.onAudioOneClick(firstIcon, firstProgress, secondIcon, secondProgress, activity, view);
    }
}
