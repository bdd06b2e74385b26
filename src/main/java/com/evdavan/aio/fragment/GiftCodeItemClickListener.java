package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import listeners.QuickItemClickCallback;

public final class GiftCodeItemClickListener implements QuickItemClickCallback {
    public final GiftCodeFragment fragment;

    public GiftCodeItemClickListener(GiftCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Child-view clicks only; the adapter, view and position are forwarded unchanged, with no
        // check on position.
        GiftCodeFragment.onItemChildClick(this.fragment, baseQuickAdapter, view, position);
    }
}
