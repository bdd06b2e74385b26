package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import itemclick.QuickItemClickListener;

/**
 * Same state as HomeAdapterItemListener, but with the fragment first; clicks go to
 * onAdapterItemClick instead of onListItemClick.
 */
public final class HomeAdapterItemCallback implements QuickItemClickListener {
    public final HomeFragment fragment;
    public final List list;

    public HomeAdapterItemCallback(HomeFragment homeFragment, List list) {
        this.fragment = homeFragment;
        this.list = list;
    }

    @Override // itemclick.QuickItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i5) {
        HomeFragment.onAdapterItemClick(this.fragment, this.list, baseQuickAdapter, view, i5);
    }
}
