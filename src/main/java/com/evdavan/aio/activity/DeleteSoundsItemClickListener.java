/*
 * Item-click listener that carries both the DeleteSoundsActivity and its
 * DeleteSoundSettingAdapter, and forwards them with the adapter, view and position supplied by the
 * list library to DeleteSoundsActivity.onItemSelected.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.aio.adapter.DeleteSoundSettingAdapter;

import listener.QuickItemClickListener;

public final class DeleteSoundsItemClickListener implements QuickItemClickListener {
    public final DeleteSoundsActivity activity;

    /**
     * Kept apart from the quickAdapter argument of onItemClick; both are passed on, and this one
     * is fixed when the listener is built.
     */
    public final DeleteSoundSettingAdapter adapter;

    public DeleteSoundsItemClickListener(DeleteSoundsActivity activity, DeleteSoundSettingAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        DeleteSoundsActivity.onItemSelected(activity, adapter, quickAdapter, view, position);
    }
}
