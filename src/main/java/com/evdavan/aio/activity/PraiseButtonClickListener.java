/*
 * Routes each click, with the clicked view, to PraiseActivity.onButtonClick for the activity
 * captured at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class PraiseButtonClickListener implements View.OnClickListener {
    public final PraiseActivity activity;

    public PraiseButtonClickListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PraiseActivity.onButtonClick(this.activity, view);
    }
}
