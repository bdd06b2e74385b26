/*
 * Adapts the list in BaseListActivity to ResultActivity's clip rows. It creates
 * ResultActivity.Mp3ViewHolder holders and hands each Mp3Item, with its position, to bindData.
 */
package com.evdavan.aio.result;

import android.view.View;

import java.util.List;

import util.common.ui.base.activity.BaseListActivity;

class Mp3ListAdapter extends BaseListActivity.ItemAdapter {
        Mp3ListAdapter(ResultActivity resultActivity, List data) {
            // ItemAdapter is an inner class of BaseListActivity, so its constructor needs an
            // enclosing instance, which the activity supplies here.
            resultActivity.super(data);
            this.resultActivity = resultActivity;
        }

        @Override
        protected void onBindItem(int position, BaseListActivity.Item data, BaseListActivity.ItemHolder holder) {
            // Any other pairing of holder and item types is left unbound.
            if (holder instanceof ResultActivity.Mp3ViewHolder && data instanceof Mp3Item) {
                ResultActivity.Mp3ViewHolder vh = (ResultActivity.Mp3ViewHolder) holder;
                Mp3Item mp3Model = (Mp3Item) data;
                vh.bindData(mp3Model, position);
            }
        }

        @Override
        protected BaseListActivity.ItemHolder onCreateItemHolder(View convertView) {
            // Mp3ViewHolder is an inner class of ResultActivity, so it is created through the
            // activity instance.
            ResultActivity.Mp3ViewHolder holder = resultActivity.new Mp3ViewHolder(convertView);
            return holder;
        }

    final ResultActivity resultActivity;

}
