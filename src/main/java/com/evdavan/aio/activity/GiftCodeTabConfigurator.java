/*
 * Tab configuration strategy for TabLayoutMediator. For each tab the mediator sets up, it calls
 * setTabTitle with the captured GiftCodeActivity, the tab and its zero-based position.
 */
package com.evdavan.aio.activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class GiftCodeTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final GiftCodeActivity activity;

    public GiftCodeTabConfigurator(GiftCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        GiftCodeActivity.setTabTitle(activity, tab, position);
    }
}
