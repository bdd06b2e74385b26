/*
 * TabLayoutMediator strategy whose onConfigureTab hands the captured InsightSleepActivity, the tab
 * and its position to applyTabTitle on InsightSleepActivity's Companion object rather than to a
 * static method.
 */
package com.evdavan.aio.activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class InsightSleepTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final InsightSleepActivity activity;

    public InsightSleepTabConfigurator(InsightSleepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        InsightSleepActivity.Companion.applyTabTitle(activity, tab, position);
    }
}
