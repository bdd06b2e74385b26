/*
 * Item-click listener that forwards the adapter, the clicked View and the position, with the held
 * fragment, to MusicSecondFragment.handleItemClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import listeners.QuickItemClickListener;

public final class MusicSecondItemClickListener implements QuickItemClickListener {
    public final MusicSecondFragment fragment;

    public MusicSecondItemClickListener(MusicSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position is passed through unchecked against the adapter's size.
        MusicSecondFragment.handleItemClick(this.fragment, baseQuickAdapter, view, position);
    }
}
