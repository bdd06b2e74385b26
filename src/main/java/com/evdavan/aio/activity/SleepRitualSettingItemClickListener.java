package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.aio.adapter.SleepRitualSettingAdapter;

import quickadapter.QuickItemClickListener;

public final class SleepRitualSettingItemClickListener implements QuickItemClickListener {
    public final SleepRitualSettingActivity activity;

    public final SleepRitualSettingAdapter adapter;

    public SleepRitualSettingItemClickListener(
            SleepRitualSettingActivity activity,
            SleepRitualSettingAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // this.adapter is the SleepRitualSettingAdapter captured at construction; the adapter
        // parameter is the one that raised the click. Both are forwarded with the position.
        SleepRitualSettingActivity.forwardItemChildClick(activity, this.adapter, adapter, view, position);
    }
}
