/*
 * Forwards a click to the static MainMenuVip3Activity.onFirstProgressClick. It passes two
 * ImageView and RecordVoiceProgress pairs and the activity, all fixed when the listener is built.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class Vip3ProgressClick implements View.OnClickListener {

    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final MainMenuVip3Activity activity;

    public Vip3ProgressClick(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, MainMenuVip3Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is appended after the stored fields, and the pairs keep their
        // first-then-second order from the constructor.
        MainMenuVip3Activity.onFirstProgressClick(firstIcon, firstProgress, secondIcon, secondProgress, activity, v);
    }
}
