/*
 * Relays a click to MainMenuVip6Activity.Companion.onSnoreClick. It supplies two ImageView and
 * RecordVoiceProgress pairs and the activity captured at construction, with the clicked view last.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;

import com.evdavan.view.widget.RecordVoiceProgress;

public final class Vip6ProgressClick implements View.OnClickListener {

    public final ImageView firstIcon;
    public final RecordVoiceProgress firstProgress;
    public final ImageView secondIcon;
    public final RecordVoiceProgress secondProgress;
    public final MainMenuVip6Activity activity;

    public Vip6ProgressClick(ImageView firstIcon, RecordVoiceProgress firstProgress, ImageView secondIcon, RecordVoiceProgress secondProgress, MainMenuVip6Activity activity) {
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondIcon = secondIcon;
        this.secondProgress = secondProgress;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The call is made on the Companion instance of MainMenuVip6Activity, and the stored
        // arguments keep their constructor order.
        MainMenuVip6Activity.Companion.onSnoreClick(firstIcon, firstProgress, secondIcon, secondProgress, activity, v);
    }
}
