/*
 * QuickItemClickCallback that forwards each child click, with the adapter, the clicked View and
 * the item position, to FavoriteNoiseFragment.bridgeOnItemChildClick along with the held fragment.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import listeners.QuickItemClickCallback;

public final class FavoriteNoiseItemClickListener implements QuickItemClickCallback {
    public final FavoriteNoiseFragment fragment;

    public FavoriteNoiseItemClickListener(FavoriteNoiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position is passed on as given, with no check against the adapter's item count.
        FavoriteNoiseFragment.bridgeOnItemChildClick(this.fragment, baseQuickAdapter, view, position);
    }
}
