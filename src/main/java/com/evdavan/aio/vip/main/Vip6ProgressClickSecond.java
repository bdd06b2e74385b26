/*
 * Sends a click to MainMenuVip6Activity.Companion.onDreamTalkClick. It passes two
 * icon-and-progress pairs and the activity held since construction, plus the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class Vip6ProgressClickSecond implements View.OnClickListener {

    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final MainMenuVip6Activity activity;

    /**
     * Fields mirror Vip6ProgressClick exactly, and the two listeners differ only in which
     * Companion method they call. All five references are stored unchanged and never reassigned.
     */
    public Vip6ProgressClickSecond(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, MainMenuVip6Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainMenuVip6Activity.Companion.onDreamTalkClick(firstIcon, firstProgress, secondIcon, secondProgress, activity, v);
    }
}
