/*
 * Stateless click listener that passes the clicked view to RecordFragment.onTitleClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class RecordViewClickListener implements View.OnClickListener {

    public RecordViewClickListener() {
    }

    @Override
    public final void onClick(View view) {
        RecordFragment.onTitleClick(view);
    }
}
