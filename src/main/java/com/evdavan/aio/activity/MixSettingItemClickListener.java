/*
 * Item-click callback that carries its own MixSettingAdapter and passes it to
 * MixActivity.onSettingItemDelete beside the BaseQuickAdapter that reported the click.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.aio.adapter.MixSettingAdapter;

public final class MixSettingItemClickListener implements n.QuickItemClickCallback {
    public final MixActivity activity;
    public final MixSettingAdapter adapter;

    public MixSettingItemClickListener(MixActivity activity, MixSettingAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The parameter named adapter hides the field, so this.adapter is needed; without it the
        // clicked adapter would be passed twice.
        MixActivity.onSettingItemDelete(activity, this.adapter, adapter, view, position);
    }
}
