package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import itemclick.QuickItemClickListener;

/**
 * Captures a list with the fragment. onListItemClick takes the list first, unlike
 * HomeAdapterItemCallback, which puts the fragment first.
 */
public final class HomeAdapterItemListener implements QuickItemClickListener {
    public final List list;
    public final HomeFragment fragment;

    public HomeAdapterItemListener(List list, HomeFragment homeFragment) {
        this.list = list;
        this.fragment = homeFragment;
    }

    @Override // itemclick.QuickItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i5) {
        HomeFragment.onListItemClick(this.list, this.fragment, baseQuickAdapter, view, i5);
    }
}
