/*
 * Item-click listener for BaseQuickAdapter lists that forwards the adapter, the clicked view and
 * the position, together with the bound AlarmManageActivity, to
 * AlarmManageActivity.handleItemClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class AlarmManageItemClickListener implements OnItemClickListener {
    public final AlarmManageActivity activity;

    public AlarmManageItemClickListener(AlarmManageActivity activity) {
        this.activity = activity;
    }

    /**
     * All arguments pass through unchanged, and no bounds check on position is done here.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        AlarmManageActivity.handleItemClick(activity, quickAdapter, view, position);
    }
}
