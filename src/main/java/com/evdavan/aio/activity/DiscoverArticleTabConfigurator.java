/*
 * TabLayoutMediator calls onConfigureTab once per tab position i; each call passes the titles
 * list, stored as given without a copy, the tab and i to DiscoverArticleActivity.configureTab.
 */
package com.evdavan.aio.activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public final class DiscoverArticleTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy{
    public final List titles;

    public DiscoverArticleTabConfigurator(List titles) {
        this.titles = titles;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        DiscoverArticleActivity.configureTab(this.titles, tab, i);
    }

}
