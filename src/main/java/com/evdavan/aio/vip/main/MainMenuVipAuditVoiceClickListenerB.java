/*
 * Routes a click to MainMenuVipAuditActivity.selectDreamTalkAudio. The call receives two
 * ImageView/RecordVoiceProgress pairs and the activity stored at construction, followed by the
 * tapped view. All fields are final, so each click forwards identical references to the handler.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class MainMenuVipAuditVoiceClickListenerB implements View.OnClickListener {
    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final MainMenuVipAuditActivity activity;

    /**
     * The first and second icon/progress pairs have matching types. Reversing them compiles
     * without error but changes which controls the handler acts on.
     */
    public MainMenuVipAuditVoiceClickListenerB(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, MainMenuVipAuditActivity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVipAuditActivity.selectDreamTalkAudio(firstIcon, firstProgress, secondIcon, secondProgress, activity, view);
    }
}
