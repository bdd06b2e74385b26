/*
 * Item-click callback holding a MixSettingAdapter of its own; MusicActivity.removeMixItemHandler
 * receives that stored adapter, the bound activity and the click's adapter, view and position.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.aio.adapter.MixSettingAdapter;

public final class MusicSettingItemClickListener implements n.QuickItemClickCallback {
    public final MixSettingAdapter adapter;
    public final MusicActivity activity;

    public MusicSettingItemClickListener(MixSettingAdapter adapter, MusicActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter hides the field of the same name, so the stored adapter must be
        // read as this.adapter.
        MusicActivity.removeMixItemHandler(this.adapter, activity, adapter, view, position);
    }
}
