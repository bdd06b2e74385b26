/*
 * Stores a MainMenuVip4Activity and, whenever its view is clicked, calls the static
 * openMorePrivacy with that activity and the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class Vip4ActivityClickThird implements View.OnClickListener {

    public final MainMenuVip4Activity activity;

    public Vip4ActivityClickThird(MainMenuVip4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainMenuVip4Activity.openMorePrivacy(activity, v);
    }
}
