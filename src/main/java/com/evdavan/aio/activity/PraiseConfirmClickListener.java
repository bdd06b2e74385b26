/*
 * Routes each click, with the clicked view, to PraiseActivity.onConfirmClick for the activity
 * captured at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class PraiseConfirmClickListener implements View.OnClickListener {
    public final PraiseActivity activity;

    public PraiseConfirmClickListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PraiseActivity.onConfirmClick(this.activity, view);
    }
}
