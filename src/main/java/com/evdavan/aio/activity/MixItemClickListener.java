/*
 * Item-click listener that passes the List captured at construction to MixActivity.onPartItemClick
 * along with each click's adapter, view and position; if the activity later assigns a new list,
 * this listener still holds the old reference.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public final class MixItemClickListener implements n.QuickItemClickListener {
    public final List items;
    public final MixActivity activity;

    public MixItemClickListener(List items, MixActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MixActivity.onPartItemClick(items, activity, adapter, view, position);
    }
}
