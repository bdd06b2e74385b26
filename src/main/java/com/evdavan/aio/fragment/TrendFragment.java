package com.evdavan.aio.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.evdavan.aio.R;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import util.SPUtils;

/**
 * The trends page of the Records tab: week and month (TrendWeekFragment, TrendMonthFragment). Free
 * users see the subscribe button, which opens the VIP page; it hides once the user is VIP.
 */
public class TrendFragment extends CommonFragment {

    private View subscribeView;
    private final TrendPreferenceListener preferenceListener = new TrendPreferenceListener(this);

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.trend_fragment;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscribeView = findViewById(R.id.subscribe);
        subscribeView.setOnClickListener(new TrendClickListener(this));
        subscribeView.setVisibility(VipStatusStore.isVip() ? View.GONE : View.VISIBLE);
        ViewPager2 pager = findViewById(R.id.view_pager);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return position == 0 ? new TrendWeekFragment() : new TrendMonthFragment();
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        TabLayout tabs = findViewById(R.id.tab_layout);
        new TabLayoutMediator(tabs, pager, new TrendTabConfigurator(this)).attach();
        SPUtils.registerSpListener(preferenceListener);
    }

    @Override
    public void onDestroy() {
        SPUtils.unregisterSpListener(preferenceListener);
        super.onDestroy();
    }

    static void onConfigureTab(TrendFragment fragment, TabLayout.Tab tab, int position) {
        tab.setText(position == 0 ? R.string.trend_tab_week : R.string.trend_tab_month);
    }

    static void onSubscribeClick(TrendFragment fragment, View view) {
        VipNavigator.INSTANCE.startVipFromFragment(fragment, "trend", false);
    }

    static void onSharedPrefChanged(TrendFragment fragment, SharedPreferences preferences, String key) {
        if (VipStatusStore.KEY_VIP.equals(key) && fragment.subscribeView != null) {
            fragment.subscribeView.setVisibility(VipStatusStore.isVip() ? View.GONE : View.VISIBLE);
        }
    }
}
