/*
 * Item-click callback for a BaseQuickAdapter list that passes the adapter, the clicked view and
 * the position, with the bound BreatheSettingActivity, to onModeItemClick, with no lookup or
 * bounds check here.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class BreatheSettingItemClickListener implements n.QuickItemClickCallback {
    public final BreatheSettingActivity activity;

    public BreatheSettingItemClickListener(BreatheSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BreatheSettingActivity.onModeItemClick(activity, adapter, view, position);
    }
}
