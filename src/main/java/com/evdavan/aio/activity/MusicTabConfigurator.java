/*
 * TabLayoutMediator calls onConfigureTab once per tab position i; each call passes the stored
 * titles list, the tab and i to MusicActivity.configureTab.
 */
package com.evdavan.aio.activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public final class MusicTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy{
    public final List titles;

    public MusicTabConfigurator(List titles) {
        this.titles = titles;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        MusicActivity.configureTab(this.titles, tab, i);
    }

}
