/*
 * Calls the static MainMenuVip4Activity.toggleSnore on each click. It passes two ImageView and
 * RecordVoiceProgress pairs and the activity captured at construction, with the clicked view last.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class Vip4ProgressClick implements View.OnClickListener {

    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final MainMenuVip4Activity activity;

    /**
     * Fields are final, so both pairs stay fixed for the listener's lifetime.
     */
    public Vip4ProgressClick(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, MainMenuVip4Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Shares fields and argument order with Vip4ProgressClickSecond, which calls
        // toggleDreamTalk instead.
        MainMenuVip4Activity.toggleSnore(firstIcon, firstProgress, secondIcon, secondProgress, activity, v);
    }
}
