/*
 * Long-press listener for a BaseQuickAdapter list. It forwards the captured AlarmManageActivity,
 * the adapter, the pressed view and the position to handleItemLongClick. It returns that method's
 * boolean to the adapter unchanged.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;

public final class AlarmManageItemLongClickListener implements OnItemLongClickListener {
    public final AlarmManageActivity activity;

    public AlarmManageItemLongClickListener(AlarmManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return AlarmManageActivity.handleItemLongClick(activity, adapter, view, position);
    }
}
