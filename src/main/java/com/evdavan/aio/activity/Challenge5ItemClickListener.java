/*
 * QuickItemClickListener for a Challenge5Activity list; each item click forwards the adapter, view
 * and position with the activity to Challenge5Activity.handleItemClick, so the item handling
 * happens in the activity.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import listener.QuickItemClickListener;

public final class Challenge5ItemClickListener implements QuickItemClickListener {
    public final Challenge5Activity activity;

    public Challenge5ItemClickListener(Challenge5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        Challenge5Activity.handleItemClick(activity, quickAdapter, view, position);
    }
}
