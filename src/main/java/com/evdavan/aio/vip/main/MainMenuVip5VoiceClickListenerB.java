/*
 * Routes a click to MainMenuVip5Activity.onSnoreClick. The call receives two
 * ImageView/RecordVoiceProgress pairs and the activity stored at construction, followed by the
 * tapped view. The fields are final, so each click forwards the same references.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class MainMenuVip5VoiceClickListenerB implements View.OnClickListener {
    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final MainMenuVip5Activity activity;

    /**
     * First and second pairs share types, so an accidental swap still compiles. The handler
     * receives them positionally in this order.
     */
    public MainMenuVip5VoiceClickListenerB(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, MainMenuVip5Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVip5Activity.onSnoreClick(firstIcon, firstProgress, secondIcon, secondProgress, activity, view);
    }
}
