/*
 * BaseQuickAdapter child-click listener that forwards the adapter, the clicked View and the item
 * position, together with the held fragment, to GiftCodeFragment's static onItemChildClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class GiftCodeItemClickListener implements OnItemChildClickListener {
    public final GiftCodeFragment fragment;

    public GiftCodeItemClickListener(GiftCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position is handed on unchecked, so any bounds handling rests with onItemChildClick.
        GiftCodeFragment.onItemChildClick(this.fragment, baseQuickAdapter, view, position);
    }
}
