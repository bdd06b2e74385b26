/*
 * Stateless; passes each clicked view straight to MixActivity.onViewClicked.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MixClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        MixActivity.onViewClicked(view);
    }
}
