/*
 * For each tab position i the mediator asks for, passes the titles list (kept by reference, so
 * later edits show), the tab and i to DiscoverHelpActivity.configureTab.
 */
package com.evdavan.aio.activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public final class DiscoverHelpTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy{
    public final List titles;

    public DiscoverHelpTabConfigurator(List titles) {
        this.titles = titles;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        DiscoverHelpActivity.configureTab(this.titles, tab, i);
    }

}
