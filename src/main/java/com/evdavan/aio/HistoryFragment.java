/*
 * Hosts three history pages (week, month and all) in a ViewPager, with tabs from a TabLayout, and
 * logs analytics events when the screen is shown. createView resets the first-visible flag, binds
 * the two views and then builds the adapter, and that order is required because setupTabs uses
 * both views. The adapter creates a child fragment for each position and takes tab labels from the
 * titles list, so the list order must match getItem. Each page change is written to the static
 * currentPage and then announced on the default EventBus.
 */
package com.evdavan.aio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evdavan.aio.vip.VipActivity;

import java.util.ArrayList;
import java.util.List;

import util.analytics.event.log.AnalyticsLogger;
import util.android.support.v4.app.CommonFragment;
import util.android.support.v4.view.BasePagerAdapter;
import util.android.view.ClickHelper;

public class HistoryFragment extends CommonFragment {
    public static final String TAG = "HistoryFragment";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HistoryPagerAdapter pagerAdapter;
    private List<String> titles;

    // Set once the fragment has been shown to the user for the first time.
    public static boolean firstVisibleShown;
    /**
     * Index of the last selected tab, written by the page-change listener. It is static, so it
     * outlives this instance and is not reset when the view is rebuilt.
     */
    public static int currentPage;

    /**
     * Requires an attached fragment, because getContext() is used without a check.
     */
    private String resString(@StringRes int res) {
        return getContext().getResources().getString(res);
    }

    private void setupTabs() {
        titles = new ArrayList<>();
        titles.add(resString(R.string.history_week));
        titles.add(resString(R.string.history_month));
        titles.add(resString(R.string.history_all));
        pagerAdapter = new HistoryPagerAdapter(getChildFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive whichever tab is selected, so
        // switching tabs never recreates a page fragment.
        viewPager.setOffscreenPageLimit(2);
        // Tab labels are read through the adapter's getPageTitle, so titles must already be filled
        // when this runs.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void createView(LayoutInflater paramLayoutInflater,
                              ViewGroup paramViewGroup, Bundle paramBundle) {
        // Reset on each view creation, so that onUserFirstVisible marks the first showing of the
        // new view.
        firstVisibleShown = false;
        bindViews();
        setupTabs();
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.fragment_history;
    }

    private final ClickHelper.ClickAction<View> noOpClick = view -> {
    };

    @Override
    public void onUserFirstVisible() {
        super.onUserFirstVisible();
        firstVisibleShown = true;
        AnalyticsLogger.logEvent(getContext(), "Trend_inside_week_Show");
        if (VipActivity.isVip(getContext())) {
            // VIP users get this event in addition to the base one, not in place of it.
            AnalyticsLogger.logEvent(getContext(), "Trend_Pro_inside_week_Show");
        }
    }

    @Override
    public void onUserVisible(boolean isVisibleToUser) {
        super.onUserVisible(isVisibleToUser);
        if (isVisibleToUser) {
            // Fires on every change to visible, unlike the once-only events in onUserFirstVisible.
            AnalyticsLogger.logEvent(getContext(), "Trend_Show");
            if (VipActivity.isVip(getContext())) {
                AnalyticsLogger.logEvent(getContext(), "Trend_Pro_Show");
            }
        }
    }

    public static class TabFlags {
        public final boolean firstFlag;
        public final boolean secondFlag;

        public TabFlags(boolean first, boolean second) {
            this.firstFlag = first;
            this.secondFlag = second;
        }
    }

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Stored before posting because the event carries no data, so subscribers have to read
            // currentPage to learn the new index.
            currentPage = position;
            org.greenrobot.eventbus.EventBus.getDefault().post(new MainActivity.HistoryPageChangedEvent());
        }
    };

    private class HistoryPagerAdapter extends BasePagerAdapter {
        HistoryPagerAdapter(FragmentManager fm, ViewPager viewPaper) { super(fm, viewPaper); }

        @Override
        public Fragment getItem(int position) {
            // Positions must stay in step with getCount and the order of titles. The null default
            // is reached only for positions outside 0 to 2.
            switch (position) {
                case 0:
                    return new HistoryWeekFragment();
                case 1:
                    return new HistoryMonthFragment();
                case 2:
                    return new HistoryAllFragment();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The cast throws ClassCastException if the base class returns anything other than a
            // Fragment.
            return (Fragment) super.instantiateItem(container, position);
        }
    }

    public static class EmptyHolder {

    }
}
