/*
 * Passes each click, with the stored activity, to the static MainActivity.handleSecondaryClick,
 * and keeps that activity reachable while registered.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MainSecondaryClickListener implements View.OnClickListener{
    public final MainActivity activity;

    public MainSecondaryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.handleSecondaryClick(this.activity, view);
    }

}
