/*
 * Routes each click, with the clicked view, to PraiseActivity.onSubmitClick for the activity
 * captured at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class PraiseSubmitClickListener implements View.OnClickListener {
    public final PraiseActivity activity;

    public PraiseSubmitClickListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PraiseActivity.onSubmitClick(this.activity, view);
    }
}
