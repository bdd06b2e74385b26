package com.evdavan.aio.vip.main;

import android.view.View;

public final class Vip6ActivityClickThird implements View.OnClickListener {

    public final MainMenuVip6Activity activity;

    public Vip6ActivityClickThird(MainMenuVip6Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only the captured activity and the clicked view reach onMorePrivacy2Click.
        MainMenuVip6Activity.Companion.onMorePrivacy2Click(activity, v);
    }
}
