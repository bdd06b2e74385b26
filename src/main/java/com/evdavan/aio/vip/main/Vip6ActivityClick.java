/*
 * Passes its stored MainMenuVip6Activity and the clicked view to onPayPrivacyClick, reached
 * through the Kotlin Companion object of MainMenuVip6Activity.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class Vip6ActivityClick implements View.OnClickListener {

    public final MainMenuVip6Activity activity;

    public Vip6ActivityClick(MainMenuVip6Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainMenuVip6Activity.Companion.onPayPrivacyClick(activity, v);
    }
}
