/*
 * Item-click callback that binds the item list, the activity and a SleepRitualAdapter at
 * construction and sends all three, plus the click's adapter, view and position, to
 * SleepRitualActivity.onRitualItemClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.aio.adapter.SleepRitualAdapter;

import java.util.List;

public final class SleepRitualItemClickListener2 implements n.QuickItemClickCallback {
    public final List items;
    public final SleepRitualActivity activity;
    public final SleepRitualAdapter adapter;

    public SleepRitualItemClickListener2(List items, SleepRitualActivity activity, SleepRitualAdapter adapter) {
        this.items = items;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // this.adapter is required here because the parameter adapter hides the field; without it
        // the clicked BaseQuickAdapter would take the SleepRitualAdapter's place.
        SleepRitualActivity.onRitualItemClick(items, activity, this.adapter, adapter, view, position);
    }
}
