/*
 * Item-click callback for the audio list: along with the BaseQuickAdapter, view and position, it
 * passes the bound ManageAudioActivity and the Mp3DbHelper captured at construction to
 * dispatchItemClick, so every click uses that one model instance.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.model.Mp3DbHelper;

public final class ManageAudioItemClickListener implements n.QuickItemClickCallback {
    public final ManageAudioActivity activity;
    public final Mp3DbHelper model;

    public ManageAudioItemClickListener(ManageAudioActivity activity, Mp3DbHelper model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ManageAudioActivity.dispatchItemClick(activity, model, adapter, view, position);
    }
}
