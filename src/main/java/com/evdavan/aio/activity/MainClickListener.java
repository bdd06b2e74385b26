/*
 * Forwards each click and the activity captured at construction to the static
 * MainActivity.handleClick; it has no state of its own.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MainClickListener implements View.OnClickListener{
    public final MainActivity activity;

    public MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.handleClick(this.activity, view);
    }

}
