/*
 * Binds Mp3Item entries into RecordDetailsActivity's Mp3ViewHolder rows. Mp3ViewHolder is an inner
 * class of the activity, so both the super constructor and each new holder go through the activity
 * instance, and each row's binding is handed to the holder's bindMp3.
 */
package com.evdavan.aio.record;

import android.view.View;

import com.evdavan.aio.result.Mp3Item;

import java.util.List;

import util.common.ui.base.activity.BaseListActivity;

class Mp3ListAdapter extends BaseListActivity.ItemAdapter {

    final RecordDetailsActivity activity;

    Mp3ListAdapter(RecordDetailsActivity activity, List list) {
        activity.super(list);
        this.activity = activity;
    }

    @Override
    protected void onBindItem(int position, BaseListActivity.Item entity, BaseListActivity.ItemHolder viewHolder) {
        // Any other holder or item type is left unbound instead of failing on a cast.
        if (!(viewHolder instanceof RecordDetailsActivity.Mp3ViewHolder && entity instanceof Mp3Item)) {
            return;
        }
        RecordDetailsActivity.Mp3ViewHolder holder = (RecordDetailsActivity.Mp3ViewHolder) viewHolder;
        Mp3Item mp3Item = (Mp3Item) entity;
        holder.bindMp3(mp3Item, position);
    }

    @Override
    protected RecordDetailsActivity.Mp3ViewHolder onCreateItemHolder(View root) {
        return activity.new Mp3ViewHolder(root);
    }
}
