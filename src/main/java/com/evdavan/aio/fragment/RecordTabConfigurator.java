/*
 * Tab configuration strategy for a TabLayoutMediator: for each tab the mediator creates, it hands
 * the tab and its position to RecordFragment.onConfigureTab along with the captured fragment.
 */
package com.evdavan.aio.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class RecordTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final RecordFragment fragment;

    public RecordTabConfigurator(RecordFragment recordFragment) {
        this.fragment = recordFragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        RecordFragment.onConfigureTab(this.fragment, tab, position);
    }
}
