/*
 * TabLayoutMediator strategy that, for each tab the mediator configures, calls
 * TrendFragment.onConfigureTab with the held fragment, the tab and its index.
 */
package com.evdavan.aio.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TrendTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final TrendFragment fragment;

    public TrendTabConfigurator(TrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        TrendFragment.onConfigureTab(this.fragment, tab, i);
    }
}
