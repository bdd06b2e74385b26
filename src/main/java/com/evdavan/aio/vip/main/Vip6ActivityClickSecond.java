/*
 * On each click, hands the saved MainMenuVip6Activity and the clicked view to onPayPrivacy2Click
 * on the activity class's Kotlin Companion object.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class Vip6ActivityClickSecond implements View.OnClickListener {

    public final MainMenuVip6Activity activity;

    public Vip6ActivityClickSecond(MainMenuVip6Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainMenuVip6Activity.Companion.onPayPrivacy2Click(activity, v);
    }
}
