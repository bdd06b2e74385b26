/*
 * Called with the adapter, the clicked view and the position i; it passes all three, after the
 * captured activity, to the static ChallengeActivity.handleItemClick and adds no logic of its own.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ChallengeItemClickListener implements quickadapter.QuickItemClickListener{
    public final ChallengeActivity activity;

    public ChallengeItemClickListener(ChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        ChallengeActivity.handleItemClick(this.activity, adapter, view, i);
    }

}
