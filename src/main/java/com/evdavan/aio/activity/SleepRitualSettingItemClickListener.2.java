/*
 * Binds the activity and a SleepRitualSettingAdapter at construction; each item click passes them,
 * the adapter that fired, the view and the position i to
 * SleepRitualSettingActivity.handleItemClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.aio.adapter.SleepRitualSettingAdapter;

public final class SleepRitualSettingItemClickListener implements quickadapter.QuickItemClickCallback{
    public final SleepRitualSettingActivity activity;
    public final SleepRitualSettingAdapter settingAdapter;

    public SleepRitualSettingItemClickListener(SleepRitualSettingActivity activity, SleepRitualSettingAdapter settingAdapter) {
        this.activity = activity;
        this.settingAdapter = settingAdapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The stored settingAdapter and the firing adapter both reach the handler.
        SleepRitualSettingActivity.handleItemClick(this.activity, this.settingAdapter, adapter, view, i);
    }

}
