/*
 * Implements QuickItemClickListener by forwarding the quick adapter, clicked view and position
 * unchanged to RecordDayDetailsFragment.onItemClick, with the fragment captured at construction.
 * The position is not checked here against the adapter's data.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import itemclick.QuickItemClickListener;

public final class RecordDayDetailsItemClickListener implements QuickItemClickListener {
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsItemClickListener(RecordDayDetailsFragment recordDayDetailsFragment) {
        this.fragment = recordDayDetailsFragment;
    }

    @Override // itemclick.QuickItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i5) {
        RecordDayDetailsFragment.onItemClick(this.fragment, baseQuickAdapter, view, i5);
    }
}
