/*
 * TabLayoutMediator strategy: for every tab being configured, it passes the captured
 * MusicListActivity, the tab and its position to MusicListActivity.bindTabTitle.
 */
package com.evdavan.aio.activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class MusicListTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final MusicListActivity activity;

    public MusicListTabConfigurator(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        MusicListActivity.bindTabTitle(activity, tab, position);
    }
}
