package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Item click adapter that passes the captured adapter and holder, plus the click arguments, to
 * SleepCardHolder.onItemClick.
 */
public final class SleepItemClickListener implements listener.QuickItemClickListener {

    public final SleepAdapter adapter;

    public final SleepCardHolder owner;

    public SleepItemClickListener(SleepAdapter sleepAdapter, SleepCardHolder sleepCardHolder) {
        this.adapter = sleepAdapter;
        this.owner = sleepCardHolder;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        SleepCardHolder.onItemClick(this.adapter, this.owner, baseQuickAdapter, view, position);
    }
}
