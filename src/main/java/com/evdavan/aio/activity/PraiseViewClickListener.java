package com.evdavan.aio.activity;

import android.view.View;

/**
 * Holds no activity reference; the static onViewClicked receives only the clicked view.
 */
public final class PraiseViewClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        PraiseActivity.onViewClicked(view);
    }
}
