package com.evdavan.aio.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public final class MusicMixTitleTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Stored without copying, so later edits to the list reach tabs configured afterwards.
     */
    public final List titles;

    public MusicMixTitleTabConfigurator(List list) {
        this.titles = list;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int index) {
        MusicMixTitleFragment.configureTab(this.titles, tab, index);
    }
}
