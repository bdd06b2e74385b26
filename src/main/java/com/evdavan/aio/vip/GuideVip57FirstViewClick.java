/*
 * Click listener that holds only the GuideVip57Activity and passes it with the clicked view to the
 * static GuideVip57Activity.onFirstViewClick.
 */
package com.evdavan.aio.vip;

import android.view.View;

public final class GuideVip57FirstViewClick implements View.OnClickListener {
    public final GuideVip57Activity activity;
    public GuideVip57FirstViewClick(GuideVip57Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVip57Activity.onFirstViewClick(activity, view);
    }
}
