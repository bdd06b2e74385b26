/*
 * Stateless click listener that passes every clicked view to AboutActivity.trackClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AboutStaticClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        AboutActivity.trackClick(view);
    }
}
