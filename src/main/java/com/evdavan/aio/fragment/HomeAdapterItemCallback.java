package com.evdavan.aio.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evdavan.aio.bean.HomeEntity;
import com.evdavan.aio.vip.VipNavigator;

import java.util.List;

import util.FirebaseEvent;

/**
 * Item click listener of the home knowledge list: opens the clicked entry's web page, as
 * HomeFragment's own listener on the knowledge adapter does; the list is the knowledge entries.
 */
public final class HomeAdapterItemCallback implements OnItemClickListener {
    public final HomeFragment fragment;
    public final List list;

    public HomeAdapterItemCallback(HomeFragment homeFragment, List list) {
        this.fragment = homeFragment;
        this.list = list;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i5) {
        FirebaseEvent.INSTANCE.sendPageInfo(this.fragment.requireContext(), "aritual_box", "knowlg_15tips_click");
        HomeEntity entity = (HomeEntity) this.list.get(i5);
        VipNavigator.INSTANCE.openWebPage(this.fragment.requireActivity(), entity.getUrl(), "home_know");
    }
}
