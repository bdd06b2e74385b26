/*
 * Holds one MainMenuVip4Activity and, on each click, passes it with the clicked view to the static
 * MainMenuVip4Activity.openPayTerms.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class Vip4ActivityClick implements View.OnClickListener {

    public final MainMenuVip4Activity activity;

    public Vip4ActivityClick(MainMenuVip4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainMenuVip4Activity.openPayTerms(activity, v);
    }
}
