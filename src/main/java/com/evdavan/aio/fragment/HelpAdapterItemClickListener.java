package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.aio.activity.SleepHelpAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Keeps the SleepHelpAdapter given at construction apart from the adapter reported per click;
 * onItemClick receives both.
 */
public final class HelpAdapterItemClickListener implements OnItemClickListener {
    public final SleepHelpAdapter helpAdapter;
    public final HelpFragment fragment;

    public HelpAdapterItemClickListener(SleepHelpAdapter sleepHelpAdapter, HelpFragment helpFragment) {
        this.helpAdapter = sleepHelpAdapter;
        this.fragment = helpFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // position is the one the quick adapter reports for the clicked item.
        HelpFragment.Companion.onItemClick(this.helpAdapter, this.fragment, baseQuickAdapter, view, position);
    }
}
