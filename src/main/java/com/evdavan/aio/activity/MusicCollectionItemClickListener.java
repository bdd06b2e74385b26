/*
 * Item-click listener for a BaseQuickAdapter list in MusicCollectionActivity; each click forwards
 * the activity, adapter, clicked view and position to MusicCollectionActivity.onItemClick, and the
 * listener holds no state besides that activity.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class MusicCollectionItemClickListener implements OnItemClickListener {
    public final MusicCollectionActivity activity;

    public MusicCollectionItemClickListener(MusicCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        MusicCollectionActivity.onItemClick(activity, quickAdapter, view, position);
    }
}
