package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.TabEntity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

/**
 * Tab strategy of the fragment's pager: titles each tab with the name of the tab entity at its
 * position, as MusicMixTitleFragment's own strategy in setupPager does.
 */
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
        tab.setText(((TabEntity) this.titles.get(index)).getName());
    }
}
