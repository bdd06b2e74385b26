/*
 * Forwards a click to the static MainMenuVip3Activity.onSecondProgressClick. It passes two
 * ImageView and RecordVoiceProgress pairs and the activity captured at construction, plus the
 * clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class Vip3ProgressClickSecond implements View.OnClickListener {

    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final MainMenuVip3Activity activity;

    public Vip3ProgressClickSecond(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, MainMenuVip3Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Fields and argument order match Vip3ProgressClick exactly; the two listeners differ only
        // in which static method receives the click, so a change to one parameter list usually
        // needs the same change in both.
        MainMenuVip3Activity.onSecondProgressClick(firstIcon, firstProgress, secondIcon, secondProgress, activity, v);
    }
}
