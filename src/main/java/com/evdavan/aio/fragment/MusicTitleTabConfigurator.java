/*
 * TabLayoutMediator strategy holding a title list; for each tab the mediator configures, it calls
 * MusicTitleFragment.bindTabText with that list, the tab and its index.
 */
package com.evdavan.aio.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public final class MusicTitleTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Only the reference is kept, so the list must still have an entry for every tab index when
     * the mediator configures tabs.
     */
    public final List titles;

    public MusicTitleTabConfigurator(List list) {
        this.titles = list;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int index) {
        MusicTitleFragment.bindTabText(this.titles, tab, index);
    }
}
