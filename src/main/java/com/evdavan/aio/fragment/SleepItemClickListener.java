package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evdavan.aio.bean.Discover;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;

import util.FirebaseEvent;

/**
 * Item click listener of a card's articles: opens the article at the position in the captured
 * adapter, with the holder's activity, as SleepCardHolder's own listener does.
 */
public final class SleepItemClickListener implements OnItemClickListener {

    public final SleepAdapter adapter;

    public final SleepCardHolder owner;

    public SleepItemClickListener(SleepAdapter sleepAdapter, SleepCardHolder sleepCardHolder) {
        this.adapter = sleepAdapter;
        this.owner = sleepCardHolder;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Discover entity = this.adapter.getItem(position);
        FirebaseEvent.INSTANCE.sendClickSource(this.owner.getContext(), entity.key, entity.label);
        if (entity.isPremium && !VipStatusStore.isVipBypassed()) {
            VipNavigator.INSTANCE.startVipByConfig(this.owner.getContext(), "article_home", false);
        } else {
            VipNavigator.INSTANCE.openWebPage(this.owner.getContext(), entity.url, "article_home");
        }
    }
}
