/*
 * Item click listener that captures a DreamInfoAdapter and a DiscoverActivity. It passes both,
 * plus the library's adapter, view and position, to onDreamItemClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class DreamInfoItemClickListener implements OnItemClickListener {
    public final DiscoverActivity.DreamInfoAdapter adapter;

    public final DiscoverActivity activity;

    public DreamInfoItemClickListener(DiscoverActivity.DreamInfoAdapter adapter, DiscoverActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // this.adapter is the captured DreamInfoAdapter, while the plain adapter is the parameter
        // from the click; both are forwarded.
        DiscoverActivity.onDreamItemClick(this.adapter, activity, adapter, view, position);
    }
}
