/*
 * Forwards each click to the static MainMenuVip4Activity.toggleDreamTalk. It passes two
 * icon-and-progress pairs and the activity stored at construction, then the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class Vip4ProgressClickSecond implements View.OnClickListener {

    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final MainMenuVip4Activity activity;

    /**
     * References are stored as given. The first pair is passed first and the second pair second,
     * the same order Vip4ProgressClick uses.
     */
    public Vip4ProgressClickSecond(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, MainMenuVip4Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainMenuVip4Activity.toggleDreamTalk(firstIcon, firstProgress, secondIcon, secondProgress, activity, v);
    }
}
